/*
 * Scene node for a Video element: the private constructor leaves parse as the only factory, which
 * hands parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Video element; instances come only from parse.
 */
public class Video extends ModelNode {
    private Video() {
        super();
    }

    public static Video parse(XmlPullParser parser, ModelNode parentNode) {
        Video n = new Video();
        n.init(parser, n, parentNode);
        return n;
    }
}

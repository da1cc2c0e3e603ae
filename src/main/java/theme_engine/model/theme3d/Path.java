/*
 * Scene node for a Path element: the private constructor leaves parse as the only factory, which
 * hands parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Path element; instances come only from parse.
 */
public class Path extends ModelNode {
    private Path() {
        super();
    }

    public static Path parse(XmlPullParser parser, ModelNode parentNode) {
        Path n = new Path();
        n.init(parser, n, parentNode);
        return n;
    }
}

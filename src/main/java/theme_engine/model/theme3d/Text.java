/*
 * Scene node for a Text element: the private constructor leaves parse as the only factory, which
 * hands parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Text element; instances come only from parse.
 */
public class Text extends ModelNode {
    private Text() {
        super();
    }

    public static Text parse(XmlPullParser parser, ModelNode parentNode) {
        Text n = new Text();
        n.init(parser, n, parentNode);
        return n;
    }
}

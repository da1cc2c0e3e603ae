/*
 * Scene node for a RootGroup element: the private constructor leaves parse as the only factory,
 * which hands the parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a RootGroup element; instances come only from parse.
 */
public class RootGroup extends ModelNode {
    private RootGroup() {
        super();
    }

    public static RootGroup parse(XmlPullParser parser, ModelNode parentNode) {
        RootGroup n = new RootGroup();
        n.init(parser, n, parentNode);
        return n;
    }
}

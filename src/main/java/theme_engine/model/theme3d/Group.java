/*
 * Model node for a Group element, loaded by ModelNode.init as the spec's class prefix plus its
 * name; parse builds it, and init adds nested known elements as children.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Group element; instances come only from parse.
 */
public class Group extends ModelNode {
    private Group() {
        super();
    }

    public static Group parse(XmlPullParser parser, ModelNode parentNode) {
        Group n = new Group();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Model node for a Flag element, loaded by ModelNode.init as the spec's class prefix plus its
 * name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Flag element; instances come only from parse.
 */
public class Flag extends ModelNode {
    private Flag() {
        super();
    }

    public static Flag parse(XmlPullParser parser, ModelNode parentNode) {
        Flag n = new Flag();
        n.init(parser, n, parentNode);
        return n;
    }
}

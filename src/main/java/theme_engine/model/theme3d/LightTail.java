/*
 * Model node for a LightTail element, loaded by ModelNode.init as the spec's class prefix plus its
 * name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a LightTail element; instances come only from parse.
 */
public class LightTail extends ModelNode {
    private LightTail() {
        super();
    }

    public static LightTail parse(XmlPullParser parser, ModelNode parentNode) {
        LightTail n = new LightTail();
        n.init(parser, n, parentNode);
        return n;
    }
}

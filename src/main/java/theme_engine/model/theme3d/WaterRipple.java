/*
 * Scene node for a WaterRipple element: the private constructor leaves parse as the only factory,
 * which hands the parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a WaterRipple element; instances come only from parse.
 */
public class WaterRipple extends ModelNode {
    private WaterRipple() {
        super();
    }

    public static WaterRipple parse(XmlPullParser parser, ModelNode parentNode) {
        WaterRipple n = new WaterRipple();
        n.init(parser, n, parentNode);
        return n;
    }
}

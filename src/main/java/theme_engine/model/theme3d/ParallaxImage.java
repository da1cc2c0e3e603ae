/*
 * Model node for a ParallaxImage element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParallaxImage element; instances come only from parse.
 */
public class ParallaxImage extends ModelNode {
    private ParallaxImage() {
        super();
    }

    public static ParallaxImage parse(XmlPullParser parser, ModelNode parentNode) {
        ParallaxImage n = new ParallaxImage();
        n.init(parser, n, parentNode);
        return n;
    }
}

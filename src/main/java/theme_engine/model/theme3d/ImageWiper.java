/*
 * Model node for an ImageWiper element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ImageWiper element; instances come only from parse.
 */
public class ImageWiper extends ModelNode {
    private ImageWiper() {
        super();
    }

    public static ImageWiper parse(XmlPullParser parser, ModelNode parentNode) {
        ImageWiper n = new ImageWiper();
        n.init(parser, n, parentNode);
        return n;
    }
}

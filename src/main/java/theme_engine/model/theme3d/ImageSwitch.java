/*
 * Model node for an ImageSwitch element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ImageSwitch element; instances come only from parse.
 */
public class ImageSwitch extends ModelNode {
    private ImageSwitch() {
        super();
    }

    public static ImageSwitch parse(XmlPullParser parser, ModelNode parentNode) {
        ImageSwitch n = new ImageSwitch();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Model node for an Image element, loaded by ModelNode.init as the spec's class prefix plus its
 * name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Image element; instances come only from parse.
 */
public class Image extends ModelNode {
    private Image() {
        super();
    }

    public static Image parse(XmlPullParser parser, ModelNode parentNode) {
        Image n = new Image();
        n.init(parser, n, parentNode);
        return n;
    }
}

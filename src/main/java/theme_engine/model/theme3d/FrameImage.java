/*
 * Model node for a FrameImage element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a FrameImage element; instances come only from parse.
 */
public class FrameImage extends ModelNode {
    private FrameImage() {
        super();
    }

    public static FrameImage parse(XmlPullParser parser, ModelNode parentNode) {
        FrameImage n = new FrameImage();
        n.init(parser, n, parentNode);
        return n;
    }
}

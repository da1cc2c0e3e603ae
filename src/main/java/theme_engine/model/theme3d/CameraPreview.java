/*
 * Model node for a CameraPreview element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a CameraPreview element; instances come only from parse.
 */
public class CameraPreview extends ModelNode {
    private CameraPreview() {
        super();
    }

    public static CameraPreview parse(XmlPullParser parser, ModelNode parentNode) {
        CameraPreview n = new CameraPreview();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Scene node for a Sphere element: the private constructor leaves parse as the only factory, which
 * hands parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Sphere element; instances come only from parse.
 */
public class Sphere extends ModelNode {
    private Sphere() {
        super();
    }

    public static Sphere parse(XmlPullParser parser, ModelNode parentNode) {
        Sphere n = new Sphere();
        n.init(parser, n, parentNode);
        return n;
    }
}

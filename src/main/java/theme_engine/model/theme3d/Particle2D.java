/*
 * Model node for a Particle2D element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Particle2D element; instances come only from parse.
 */
public class Particle2D extends ModelNode {
    private Particle2D() {
        super();
    }

    public static Particle2D parse(XmlPullParser parser, ModelNode parentNode) {
        Particle2D n = new Particle2D();
        n.init(parser, n, parentNode);
        return n;
    }
}

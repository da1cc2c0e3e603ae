/*
 * Model node for a ParticleLines element, loaded by ModelNode.init as the spec's class prefix plus
 * its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParticleLines element; instances come only from parse.
 */
public class ParticleLines extends ModelNode {
    private ParticleLines() {
        super();
    }

    public static ParticleLines parse(XmlPullParser parser, ModelNode parentNode) {
        ParticleLines n = new ParticleLines();
        n.init(parser, n, parentNode);
        return n;
    }
}

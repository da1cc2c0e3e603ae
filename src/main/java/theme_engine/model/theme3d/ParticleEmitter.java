/*
 * Model node for a ParticleEmitter element, loaded by ModelNode.init as the spec's class prefix
 * plus its name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParticleEmitter element; instances come only from parse.
 */
public class ParticleEmitter extends ModelNode {
    private ParticleEmitter() {
        super();
    }

    public static ParticleEmitter parse(XmlPullParser parser, ModelNode parentNode) {
        ParticleEmitter n = new ParticleEmitter();
        n.init(parser, n, parentNode);
        return n;
    }
}

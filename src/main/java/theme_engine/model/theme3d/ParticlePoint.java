/*
 * Scene node for a ParticlePoint element: the private constructor leaves parse as the only
 * factory, which hands the parser, the new node and its parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParticlePoint element; instances come only from parse.
 */
public class ParticlePoint extends ModelNode {
    private ParticlePoint() {
        super();
    }

    public static ParticlePoint parse(XmlPullParser parser, ModelNode parentNode) {
        ParticlePoint n = new ParticlePoint();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Scene node for a ParticleSpiral element: the constructor is private, so parse is the only way to
 * build one, and it hands parser, node and parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParticleSpiral element; instances come only from parse.
 */
public class ParticleSpiral extends ModelNode {
    private ParticleSpiral() {
        super();
    }

    public static ParticleSpiral parse(XmlPullParser parser, ModelNode parentNode) {
        ParticleSpiral n = new ParticleSpiral();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Scene node for a ParticleTail element: the constructor is private, so parse alone builds it and
 * hands the parser, the new node and its parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ParticleTail element; instances come only from parse.
 */
public class ParticleTail extends ModelNode {
    private ParticleTail() {
        super();
    }

    public static ParticleTail parse(XmlPullParser parser, ModelNode parentNode) {
        ParticleTail n = new ParticleTail();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Scene node for a PhysicsWorld element: the constructor is private, so parse alone builds it and
 * hands the parser, the new node and its parent to init.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a PhysicsWorld element; instances come only from parse.
 */
public class PhysicsWorld extends ModelNode {
    private PhysicsWorld() {
        super();
    }

    public static PhysicsWorld parse(XmlPullParser parser, ModelNode parentNode) {
        PhysicsWorld n = new PhysicsWorld();
        n.init(parser, n, parentNode);
        return n;
    }
}

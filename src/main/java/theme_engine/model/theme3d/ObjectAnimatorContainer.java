/*
 * Model node for an ObjectAnimatorContainer element, loaded by ModelNode.init as the spec's class
 * prefix plus its name; parse builds it, and init reads its attributes and adds nested known
 * elements as children.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a ObjectAnimatorContainer element; instances come only from parse.
 */
public class ObjectAnimatorContainer extends ModelNode {
    private ObjectAnimatorContainer() {
        super();
    }

    public static ObjectAnimatorContainer parse(XmlPullParser parser, ModelNode parentNode) {
        ObjectAnimatorContainer n = new ObjectAnimatorContainer();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Model node for a Model element, loaded by ModelNode.init as the spec's class prefix plus its
 * name; parse builds it and lets init read it.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Model element; instances come only from parse.
 */
public class Model extends ModelNode {
    private Model() {
        super();
    }

    public static Model parse(XmlPullParser parser, ModelNode parentNode) {
        Model n = new Model();
        n.init(parser, n, parentNode);
        return n;
    }
}

/*
 * Model node for the Effect element: parse creates an instance and passes the parser, itself and
 * the parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class Effect extends ModelNode {
    private Effect() {
        super();
    }

    public static Effect parse(XmlPullParser parser, ModelNode parentNode) {
        Effect e = new Effect();
        e.init(parser, e, parentNode);
        return e;
    }

}

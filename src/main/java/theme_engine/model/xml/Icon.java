/*
 * Model node for the Icon element: parse creates an instance and passes the parser, itself and the
 * parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class Icon extends ModelNode {
    private Icon() {
        super();
    }

    public static Icon parse(XmlPullParser parser, ModelNode parentNode) {
        Icon i = new Icon();
        i.init(parser, i, parentNode);
        return i;
    }

}

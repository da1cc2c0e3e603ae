/*
 * Model node for the IconText element: parse creates an instance and passes the parser, itself and
 * the parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class IconText extends ModelNode {
    private IconText() {
        super();
    }

    public static IconText parse(XmlPullParser parser, ModelNode parentNode) {
        IconText i = new IconText();
        i.init(parser, i, parentNode);
        return i;
    }

}

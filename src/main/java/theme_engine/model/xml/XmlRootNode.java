/*
 * Model node for the document root: parse creates an instance and passes the parser, itself and
 * the parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class XmlRootNode extends ModelNode {

    private XmlRootNode() {
        super();
    }

    public static XmlRootNode parse(XmlPullParser parser, ModelNode parentNode) {
        XmlRootNode c = new XmlRootNode();
        c.init(parser, c, parentNode);
        return c;
    }
}

/*
 * Model node for the AllApps element: parse creates an instance and passes the parser, the node
 * itself and the parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class AllApps extends ModelNode {
    private AllApps() {
        super();
    }

    public static AllApps parse(XmlPullParser parser, ModelNode parentNode) {
        AllApps aas = new AllApps();
        aas.init(parser, aas, parentNode);
        return aas;
    }

}

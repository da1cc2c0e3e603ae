/*
 * Model node for the App element: parse creates an instance and passes the parser, itself and the
 * parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class App extends ModelNode {
    private App() {
        super();
    }

    public static App parse(XmlPullParser parser, ModelNode parentNode) {
        App a = new App();
        a.init(parser, a, parentNode);
        return a;
    }

}

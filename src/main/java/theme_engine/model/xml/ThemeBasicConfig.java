/*
 * Model node for the theme's basic configuration element: parse creates an instance and passes the
 * parser, itself and the parent to the inherited init.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class ThemeBasicConfig extends ModelNode {
    private ThemeBasicConfig() {
        super();
    }

    public static ThemeBasicConfig parse(XmlPullParser parser, ModelNode parentNode) {
        ThemeBasicConfig themeBasicConf = new ThemeBasicConfig();
        themeBasicConf.init(parser, themeBasicConf, parentNode);
        return themeBasicConf;
    }

}

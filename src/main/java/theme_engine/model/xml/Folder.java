/*
 * Tree node for a Folder element of the xml model; the private constructor makes parse, which
 * initializes the node against its parser and parent, the only way to build one.
 */
package theme_engine.model.xml;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

/**
 * Node for a Folder element; instances come only from parse.
 */
public class Folder extends ModelNode {
    private Folder() {
        super();
    }

    public static Folder parse(XmlPullParser parser, ModelNode parentNode) {
        Folder f = new Folder();
        // The new node passes itself to init along with the parser and parent.
        f.init(parser, f, parentNode);
        return f;
    }

}

/*
 * Builds a tree of nodes from a pull-parsed model file. open reads the file at themeFolder plus
 * the spec's suffix and gives a placeholder node holding the spec to XmlRootNode.parse. Each
 * node's init copies the spec and keys from its parent and records its tag and attributes. For
 * each nested element named in the key set, it loads the class prefix plus name by reflection and
 * calls that class's static parse(XmlPullParser, ModelNode), which calls init in turn. Every class
 * named by a key therefore needs that static method.
 */
package theme_engine.model;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme_engine.ModelKeyProvider;
import theme_engine.ModelSpec;
import theme_engine.model.xml.XmlRootNode;

/**
 * One element of a parsed model file: its name, attributes and child nodes. Each child is made by
 * the class that the spec names for its element.
 */
public class ModelNode {

    private String tag;

    private final Map<String, String> attrs = new HashMap<String, String>();

    private final List<ModelNode> children = new ArrayList<ModelNode>();

    private ModelSpec spec;

    private ModelKeyProvider keys;

    protected ModelNode() {
    }

    /**
     * Opens the model file that the spec names in a theme folder and parses it from the document
     * root.
     */
    public static <S extends ModelSpec & ModelKeyProvider> XmlRootNode open(String themeFolder, S spec)
            throws IOException, XmlPullParserException {
        // The path is plain concatenation, so themeFolder has to end with a separator unless the
        // suffix starts with one.
        InputStream in = new FileInputStream(themeFolder + spec.getPathSuffix());
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(in, null);
            // The root has no parent of its own: this node only hands the spec on to it.
            ModelNode specHolder = new ModelNode();
            specHolder.spec = spec;
            specHolder.keys = spec;
            return XmlRootNode.parse(parser, specHolder);
        } finally {
            // The stream is closed on every path, including parse failures.
            in.close();
        }
    }

    /**
     * Reads the element the parser stands on (nothing at the document start) and its content up
     * to its end tag. Elements that the spec does not name are passed through: their known
     * elements become children of this node.
     */
    protected void init(XmlPullParser parser, ModelNode node, ModelNode parent) {
        if (parent != null) {
            // Children inherit the spec and key set, so one spec serves the whole tree.
            node.spec = parent.spec;
            node.keys = parent.keys;
        }
        try {
            // The loop stops at the END_TAG whose depth equals this element's start depth, so the
            // end tags of nested elements do not end it. Example: inside a Group at depth 2, an
            // Image end tag at depth 3 is passed over. At the document start, depth is 0 and the
            // loop runs to END_DOCUMENT.
            int depth = parser.getDepth();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                node.tag = parser.getName();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                }
                if (event == XmlPullParser.START_TAG && node.keys != null
                        && node.keys.getModelKeySet().contains(parser.getName())) {
                    Class<?> type = Class.forName(node.spec.getEntityFullClassnamePrefix() + parser.getName());
                    node.children.add((ModelNode) type.getMethod("parse", XmlPullParser.class, ModelNode.class)
                            .invoke(null, parser, node));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing class or parse method, becomes an
            // IllegalArgumentException naming the element the parser stands on.
            throw new IllegalArgumentException("bad model element " + parser.getName(), e);
        }
    }

    /**
     * The "name" attribute, or the element's name when it has none.
     */
    public String getName() {
        // A name attribute wins over the tag; ScriptExecutor uses this as the script group name.
        String name = attrs.get("name");
        return name != null ? name : tag;
    }

    public Map<String, String> getAttrs() {
        // Returns the live map, not a copy, so changes made by callers change the node.
        return attrs;
    }

    public List<ModelNode> getChildren() {
        return children;
    }
}

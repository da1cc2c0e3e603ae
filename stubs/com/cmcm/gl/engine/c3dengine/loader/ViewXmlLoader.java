// Stand-in for the engine's layout loader: parses a layout file into a tree of view nodes.
package com.cmcm.gl.engine.c3dengine.loader;

import android.content.Context;
import android.util.Xml;

import com.cmcm.gl.engine.c3dengine.view.GLView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;

public class ViewXmlLoader {
    private GLView root;

    public ViewXmlLoader(Context context, int flags) {
    }

    public void load(InputStream in) {
        ArrayDeque<GLView> open = new ArrayDeque<GLView>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    GLView view = new GLView(parser.getName(), attributes);
                    if (open.isEmpty()) {
                        root = view;
                    } else {
                        open.peek().addChild(view);
                    }
                    open.push(view);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            in.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad layout", e);
        }
    }

    public GLView getRoot() {
        return root;
    }
}

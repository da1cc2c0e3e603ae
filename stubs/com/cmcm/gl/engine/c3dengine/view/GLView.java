// Stand-in for the engine's view node loaded from a layout file: keeps its tag and attributes; draws nothing.
package com.cmcm.gl.engine.c3dengine.view;

import com.cmcm.gl.engine.c3dengine.base.Object3dContainer;

import java.util.Map;

public class GLView extends Object3dContainer {
    private final String tag;
    private final Map<String, String> attributes;

    public GLView(String tag, Map<String, String> attributes) {
        this.tag = tag;
        this.attributes = attributes;
    }
}

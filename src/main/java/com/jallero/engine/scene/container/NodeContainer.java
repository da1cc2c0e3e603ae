package com.jallero.engine.scene.container;

import com.zendetor.config.ScriptSceneObject;

import java.util.ArrayList;

/**
 * Every scene object NodeFactory builds, in the order they were made (descendants ahead of their
 * ancestors). A touch goes to the last added object whose listener and bounds take it.
 */
public class NodeContainer {
    private final ArrayList<ScriptSceneObject> nodes = new ArrayList<>();

    public void add(ScriptSceneObject node) {
        if (node != null)
            nodes.add(node);
    }

    public ArrayList<ScriptSceneObject> getNodes() {
        return nodes;
    }

    public ScriptSceneObject hitTest(float x, float y) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            ScriptSceneObject hit = nodes.get(i).hitTest(x, y);
            if (hit != null)
                return hit;
        }
        return null;
    }
}

/*
 * An ordered, append-only list of scene objects. add ignores null, so a node that made no object
 * leaves no gap. getNodes returns the live list.
 */
package com.jallero.engine.scene.container;

import com.zendetor.config.ScriptSceneObject;

import java.util.ArrayList;

/**
 * Every scene object NodeFactory builds, in the order they were made (descendants ahead of their
 * ancestors).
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
}

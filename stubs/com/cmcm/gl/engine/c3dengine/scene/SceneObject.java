// Stand-in for the engine's drawable 3D object: a SceneNode with a size.
package com.cmcm.gl.engine.c3dengine.scene;

public class SceneObject extends SceneNode {

    public SceneObject() {
    }

    public SceneObject(float width, float height) {
        size(width, height);
    }
}

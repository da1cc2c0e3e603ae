// Stand-in for the engine's 3-component vector.
package com.cmcm.gl.engine.vector;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        setAll(x, y, z);
    }

    public void setAll(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

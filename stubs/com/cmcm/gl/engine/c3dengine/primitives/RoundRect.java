// Stand-in for the engine's rounded rectangle: keeps its width, corner and colour; draws nothing.
package com.cmcm.gl.engine.c3dengine.primitives;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

public class RoundRect extends SceneObject {
    private final int roundAngle;
    private final int color;

    public RoundRect(float width, int roundAngle, int color) {
        super(width, width);
        this.roundAngle = roundAngle;
        this.color = color;
    }
}

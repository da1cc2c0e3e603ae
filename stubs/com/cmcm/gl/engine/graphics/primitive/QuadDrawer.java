// Stand-in for the engine's quad drawer: draws nothing.
package com.cmcm.gl.engine.graphics.primitive;

public class QuadDrawer {

    public static void draw(int color, float width, float height, float x, float y) {
    }
}

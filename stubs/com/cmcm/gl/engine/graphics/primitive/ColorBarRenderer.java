// Stand-in for the engine's filled-rectangle drawer: draws nothing.
package com.cmcm.gl.engine.graphics.primitive;

public class ColorBarRenderer {

    public static void fillRect(int color, float x, float y, float width, float height) {
    }
}

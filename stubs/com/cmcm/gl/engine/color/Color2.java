// Stand-in for the engine's colour: ARGB split into 0..1 channels.
package com.cmcm.gl.engine.color;

import android.graphics.Color;

public class Color2 {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public Color2(int color) {
        red = Color.red(color) / 255f;
        green = Color.green(color) / 255f;
        blue = Color.blue(color) / 255f;
        alpha = Color.alpha(color) / 255f;
    }
}

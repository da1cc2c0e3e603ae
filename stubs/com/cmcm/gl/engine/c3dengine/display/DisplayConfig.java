// Stand-in for the engine's display settings: the default object size (the screen) and xxhdpi scaling.
package com.cmcm.gl.engine.c3dengine.display;

public class DisplayConfig {
    public static float defaultWidth = 1080f;
    public static float defaultHeight = 1920f;

    /** A size designed for xxhdpi (density 3) in this screen's pixels. */
    public static float scaleFromXxhdpi(float value) {
        return value * ScreenInfo.density / 3f;
    }
}

// Stand-in for the engine's screen information: screen and surface sizes in pixels.
package com.cmcm.gl.engine.c3dengine.display;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public static int width;
    public static int height;
    public static float density = 3f;
    public static int surfaceWidth;
    public static int surfaceHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        DisplayConfig.defaultWidth = width;
        DisplayConfig.defaultHeight = height;
    }

    public static void setSurfaceSize(int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
    }
}

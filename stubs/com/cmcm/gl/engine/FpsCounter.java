// Stand-in for the GL library's frame-rate counter: frames counted over one-second windows.
package com.cmcm.gl.engine;

import android.os.SystemClock;

public class FpsCounter {
    private static long windowStart;
    private static int frames;
    private static int fps;

    public static void onFrame() {
        long now = SystemClock.uptimeMillis();
        if (frames == 0 && windowStart == 0) {
            windowStart = now;
        }
        frames++;
        if (now - windowStart >= 1000) {
            fps = (int) (frames * 1000L / (now - windowStart));
            frames = 0;
            windowStart = now;
        }
    }

    public static int getFps() {
        return fps;
    }
}

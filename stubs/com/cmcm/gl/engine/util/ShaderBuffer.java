// Stand-in for the engine's byte-size helpers.
package com.cmcm.gl.engine.util;

import java.util.Locale;

public class ShaderBuffer {

    public static float toMegabytes(int bytes) {
        return bytes / 1024f / 1024f;
    }

    public static String formatBytes(int bytes) {
        if (Math.abs(bytes) < 1024) {
            return bytes + "B";
        }
        if (Math.abs(bytes) < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", toMegabytes(bytes));
    }
}

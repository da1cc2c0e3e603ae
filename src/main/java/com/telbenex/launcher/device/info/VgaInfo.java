/*
 * Builds the resolution string from the system resources' display metrics: the pixel width, then
 * "x", then the pixel height.
 */
package com.telbenex.launcher.device.info;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen resolution that requests send as "vga".
 */
public class VgaInfo {

    /** For example "1080x1920". */
    public static String getVga() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}

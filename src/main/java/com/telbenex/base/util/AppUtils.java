/*
 * Holds one process-wide consent flag that setFlag writes; the context argument is accepted but
 * not used.
 */
package com.telbenex.base.util;

import android.content.Context;

/**
 * The consent flag: ThemeApplication sets it at start on a device outside the consent countries
 * or whose consent is given.
 */
public class AppUtils {
    private static boolean consent;

    public static void setFlag(Context context, boolean consent) {
        AppUtils.consent = consent;
    }
}

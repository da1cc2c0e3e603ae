package com.telbenex.base.util;

import android.content.Context;

/**
 * The consent flag that ThemeApplication sets; nothing in this app reads it, so it is not kept.
 */
public class AppUtils {

    public static void setFlag(Context context, boolean consent) {
    }
}

package com.telbenex.base.util;

import android.content.Context;

/**
 * The consent flag: the agreement preference that DeviceEnvUtils and the detail screen read.
 */
public class AppUtils {
    public static final String PREFS_NAME = "isFirstLauncher";
    public static final String KEY_AGREED = "isAgreeEuropeUnionProtocol";

    public static void setFlag(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREED, agreed).apply();
    }
}

package com.telbenex.base.util;

import android.content.Context;

/**
 * The consent flag: set where ads and reports may run, because the user agreed or needs not.
 */
public class AppUtils {
    private static final String PREFS_NAME = "app_flags";
    private static final String KEY_CONSENT = "consent_flag";

    public static void setFlag(Context context, boolean consent) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_CONSENT, consent).apply();
    }
}

/*
 * A thin wrapper over android.util.Log under one tag. d and w pass through a gate that is checked
 * on each call; e skips the gate.
 */
package com.cm.base.infoc.util;

import android.util.Log;

import com.cm.base.infoc.KinfocApi;

/**
 * Debug and warning lines are written only in debug mode or with KinfocApi's log flag; errors
 * always.
 */
public final class Logger {
    private static final String TAG = "KInfoc";
    public static boolean debugMode;

    private Logger() {
    }

    /**
     * Evaluated on every call, so setting debugMode or KinfocApi's log flag takes effect at once.
     */
    private static boolean enabled() {
        return debugMode || KinfocApi.isLogEnabled();
    }

    public static void d(String message) {
        if (enabled()) {
            Log.d(TAG, message);
        }
    }

    public static void w(String message) {
        if (enabled()) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable t) {
        // String.valueOf turns a null throwable into the text "null" instead of failing.
        Log.e(TAG, String.valueOf(t), t);
    }
}

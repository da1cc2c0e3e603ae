/*
 * Static holder for one context; getContext returns null until setContext has run.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;

/**
 * Holds the application context that ThemeApplication hands in at start.
 */
public class ContextProvider {
    /**
     * Static, so it lasts for the whole process.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}

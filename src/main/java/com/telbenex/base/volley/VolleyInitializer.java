package com.telbenex.base.volley;

import android.content.Context;

import com.telbenex.launcher.theme.base.result.cache.ResultCache;

/**
 * Starts the Volley queue that the result screen loads its pages and images through.
 */
public class VolleyInitializer {

    public static void init(Context context) {
        ResultCache.getInstance().initQueueWithCache(context.getApplicationContext(), null);
    }
}

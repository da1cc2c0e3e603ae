/*
 * Replaces the shared ResultCache request queue: any earlier queue is stopped before a new cached
 * queue is built on the application context.
 */
package com.telbenex.base.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.telbenex.launcher.theme.base.result.cache.ResultCache;

/**
 * Starts the Volley queue that the result screen loads its pages and images through, and stops
 * the one an earlier start made.
 */
public class VolleyInitializer {

    public static void init(Context context) {
        RequestQueue old = ResultCache.getInstance().getRequestQueue();
        if (old != null) {
            old.stop();
        }
        // The application context is used so the queue does not keep an activity alive.
        ResultCache.getInstance().initQueueWithCache(context.getApplicationContext(), null);
    }
}

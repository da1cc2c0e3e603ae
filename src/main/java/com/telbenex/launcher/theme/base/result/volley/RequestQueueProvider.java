/*
 * Supplies Volley request queues in two ways: one lazily created queue shared through a static
 * field, or a fresh queue built from an optional stack, network and cache. createHttpStack picks
 * the HTTP stack, and newRequestQueue wraps that stack in a BasicNetwork unless a network is
 * given. Each fresh queue is started before it is returned.
 */
package com.telbenex.launcher.theme.base.result.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.apache.http.impl.client.HttpClients;

import java.io.File;

/**
 * Manage the single RequestQueue.
 */
public class RequestQueueProvider {

    private static final String CACHE_DIR = "volley";
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(final Context context) {
        // The first call creates the shared queue with Volley's defaults. Later calls return that
        // same instance and ignore their context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public static RequestQueue newRequestQueue(
            final Context context,
            final HttpStack stack, final Network network) {
        return newRequestQueue(context, stack, network, null);
    }

    public static RequestQueue newRequestQueue(final Context context,
            final HttpStack stack, final Network network, Cache cache) {
        // With no cache given, responses are cached on disk in a "volley" folder under the app's
        // cache directory.
        if (cache == null) {
            final File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
            cache = new DiskBasedCache(cacheDir);
        }
        final HttpStack stackToUse = createHttpStack(context, stack);
        final Network networkToUse = (network != null) ? network : new BasicNetwork(stackToUse);
        final RequestQueue queue = new RequestQueue(cache, networkToUse);
        // The queue is started here, so it is already running when returned. Each call builds a
        // separate queue, unlike getRequestQueue.
        queue.start();
        return queue;
    }

    public static HttpStack createHttpStack(final Context context, final HttpStack httpStack) {
        String userAgent = "volley/0";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, package "com.example.app" at versionCode 12 gives the agent
            // "com.example.app/12". If the lookup fails, the agent stays "volley/0".
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack = httpStack;
        if (stack == null) {
            // The user agent is applied only in the HttpClientStack branch, and HurlStack is used
            // from Gingerbread on. A stack passed in by the caller is returned unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(HttpClients.custom().setUserAgent(userAgent).build());
            }
        }
        return stack;
    }
}

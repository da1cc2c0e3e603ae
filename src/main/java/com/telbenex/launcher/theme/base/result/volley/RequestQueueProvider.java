package com.telbenex.launcher.theme.base.result.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.u5d9ufe76.u2071u2bb.u2071u2bb;
import com.u5d9ufe76.u2071u2bb.u2bdu2cb;
import com.u5d9ufe76.u2071u2bb.u2cbu2bf;
import com.u5d9ufe76.u2071u2bb.u5d9ufe76.u1427u2c8;
import com.u5d9ufe76.u2071u2bb.u5d9ufe76.u2071u1427;
import com.u5d9ufe76.u2071u2bb.u5d9ufe76.u2bbu2d1;
import com.u5d9ufe76.u2071u2bb.u5d9ufe76.u674u1427;

import java.io.File;

/**
 * Manage the single RequestQueue.
 */
public class RequestQueueProvider {

    private static final String CACHE_DIR = "volley";
    private static u2bdu2cb requestQueue;

    public static u2bdu2cb getRequestQueue(final Context context) {
        if (requestQueue == null) {
            requestQueue = u2bbu2d1.יﹶ(context);
        }
        return requestQueue;
    }

    public static u2bdu2cb newRequestQueue(
            final Context context,
            final u674u1427 stack, final u2cbu2bf network) {
        return newRequestQueue(context, stack, network, null);
    }

    public static u2bdu2cb newRequestQueue(final Context context,
            final u674u1427 stack, final u2cbu2bf network, u2071u2bb cache) {
        if (cache == null) {
            final File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
            cache = new u2071u1427(cacheDir);
        }
        final u674u1427 stackToUse = createHttpStack(context, stack);
        final u2cbu2bf networkToUse = (network != null) ? network : new com.u5d9ufe76.u2071u2bb.u5d9ufe76.u2071u2bb(stackToUse);
        final u2bdu2cb queue = new u2bdu2cb(cache, networkToUse);
        queue.יﹶ();
        return queue;
    }

    public static u674u1427 createHttpStack(final Context context, final u674u1427 httpStack) {
        String userAgent = "volley/0";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        u674u1427 stack = httpStack;
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new u1427u2c8();
            } else {
                stack = new com.u5d9ufe76.u2071u2bb.u5d9ufe76.u2cbu2bf(AndroidHttpClient.newInstance(userAgent));
            }
        }
        return stack;
    }
}

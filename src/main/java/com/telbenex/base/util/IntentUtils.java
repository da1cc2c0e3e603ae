/*
 * Builds store links and opens links. resolveUrl makes a market details link that carries an
 * encoded referrer, and openUrl sends a view intent for any link and reports whether an activity
 * took it.
 */
package com.telbenex.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a theme's store page.
 */
public class IntentUtils {

    private static final String STORE_DETAILS = "market://details?id=";

    /**
     * The store page of packageName, with key as the referrer's source.
     */
    public static String resolveUrl(String key, String packageName) {
        // Only the referrer value is encoded, so key "home" gives "&referrer=utm_source%3Dhome";
        // packageName is appended as it is.
        return STORE_DETAILS + packageName + "&referrer=" + Uri.encode("utm_source=" + key);
    }

    /**
     * Opens url in the app that handles it, or in targetPackage when one is given. Returns false
     * when nothing handles it.
     */
    public static boolean openUrl(Context context, String url, String targetPackage) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(targetPackage)) {
            // With a package set, only that app can take the intent; if it is missing,
            // ActivityNotFoundException follows and the method returns false.
            intent.setPackage(targetPackage);
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

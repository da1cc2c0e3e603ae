/*
 * Reports the package name of this app's installer, turning null or any failure into an empty
 * string.
 */
package com.telbenex.launcher.device.info;

import android.content.Context;

/**
 * Where this app came from: the package that installed it, or "".
 */
public class AppTagHelper {

    public static String getApplicationTag(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Locates a downloaded launcher package. getThemeFolder picks a folder for each package, and
 * isPackageAvailable checks for the finished file in it, using the fixed temp and final file
 * names.
 */
package com.telbenex.base.util;

import android.content.Context;

import java.io.File;

/**
 * Where the launcher's package is downloaded: its folder under the theme dir.
 */
public class PathUtils {
    private static final String EMPTY = "";

    public static String getLauncherPackageName() {
        return ThemeStrings.get(EMPTY);
    }

    public static File getThemeFolder(Context context, String packageName) {
        File base = DeviceUtils.getThemeDir(context);
        if (base == null) {
            // Falls back to the app's private files dir when DeviceUtils gives no theme dir.
            base = context.getFilesDir();
        }
        File folder = new File(base, "launcher_" + packageName);
        // The result of mkdirs is ignored, and the folder is returned whether or not it was
        // created. Even a check like isPackageAvailable creates the folder.
        folder.mkdirs();
        return folder;
    }

    /** The file a download is written to until it is complete. */
    public static String getTempDownloadName() {
        return "launcher.apk.tmp";
    }

    /** The finished download. */
    public static String getDownloadName() {
        return "launcher.apk";
    }

    /** Whether the package was already downloaded in full. */
    public static boolean isPackageAvailable(Context context, String packageName) {
        File file = new File(getThemeFolder(context, packageName), getDownloadName());
        // An empty file counts as not yet downloaded.
        return file.isFile() && file.length() > 0;
    }
}

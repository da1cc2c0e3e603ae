/*
 * Static device and storage helpers for Android: SDK level, process name, screen metrics, a
 * spinning animation, email matching, file reading and recursive deletion, and finding a theme
 * folder. The storage lookups chain together: getThemeDir tries getPrimaryStoragePath, then
 * getSecondaryStoragePath, then an app-private directory, and both path getters check volumes
 * through isStorageMounted, which from ICE_CREAM_SANDWICH on calls StorageManager methods
 * reflectively through ReflectUtils. The class keeps no mutable state, so its methods can be
 * called in any order.
 */
package com.telbenex.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * Used twice by getThemeDir: as the name of the app-private fallback directory and as the last
     * segment of the theme path.
     */
    private static final String themeDirName = ".THEME";
    public static final String logTag = "CommonUtils";

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDataDirPath(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        // A separator is appended so callers can add a file name directly.
        return applicationInfo.dataDir + File.separator;
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]" +
                "{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(strPattern).matcher(strEmail).matches();
    }

    /**
     * Falls back to DENSITY_HIGH when the context is null or reading metrics throws.
     */
    public static int getScreenDensity(Context context) {
        if (context != null) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                return displayMetrics.densityDpi;
            } catch (Exception e) {
                return DisplayMetrics.DENSITY_HIGH;
            }
        }
        return DisplayMetrics.DENSITY_HIGH;
    }

    public static RotateAnimation createRotateAnimation(long dur) {
        // RELATIVE_TO_SELF with 0.5 on both axes spins the view about its own centre, and the
        // linear interpolator keeps the speed constant so each infinite restart shows no pause.
        RotateAnimation anim = new RotateAnimation(0, 360,
                /** Android:pivotXType */
                RotateAnimation.RELATIVE_TO_SELF,
                /** Android:pivotXValue */
                0.5f,
                /* Android:pivotYType */
                RotateAnimation.RELATIVE_TO_SELF,
                /** Android:pivotYValue */
                0.5f);
        // 重复播放
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(dur);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(RotateAnimation.INFINITE);
        return anim;
    }

    public static String getProcessName() {
        String processName = "";
        File cmdline = new File("/proc/self/cmdline");
        InputStream is = null;
        try {
            is = new FileInputStream(cmdline);
            // The file holds the process name followed by NUL bytes; only the first 256 bytes are
            // read, and trim removes the trailing NULs because they count as whitespace. Any
            // failure or empty read returns "".
            byte[] bytes = new byte[256];
            int len = is.read(bytes);
            if (len > 0) {
                processName = new String(bytes, 0, len);
                return processName.trim();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    @SuppressLint("DefaultLocale")
    public static void fixMeizuStatusBar(View rootView) {
        if (rootView != null) {
            // Appending "" turns a null field into the text "null", so the comparisons below
            // cannot throw.
            String manufacturer = Build.MANUFACTURER + "";
            String hardware = Build.HARDWARE + "";
            hardware = hardware.toLowerCase();
            if (manufacturer.equalsIgnoreCase("meizu")
                    && (hardware.contains("mx2") || hardware.contains("mx3"))) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }


    /**
     * Check whether the path is mounted.
     */
    public static boolean isStorageMounted(final Context context, final String path) {
        boolean ret = false;

        if (path == null) {
            return false;
        }

        // Only from ICE_CREAM_SANDWICH on is the given path checked, by reflectively calling
        // getVolumeState(path); older devices ignore the path and report whether primary external
        // storage is mounted.
        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            Class<?>[] paramClasses = {String.class};
            Object args[] = new Object[1];
            args[0] = path;

            String storageState;

            try {
                storageState = ReflectUtils.invoke("getVolumeState", sm, String.class, paramClasses, args);
            } catch (IllegalArgumentException e) {
                // not mount.
                return ret;
            }

            // Comparing from the constant side makes a null state from the reflective call give
            // false.
            ret = Environment.MEDIA_MOUNTED.equals(storageState);
        } else {
            ret = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        return ret;
    }

    /**
     * Delete the file or folder and everything under it
     *
     * @return true if it existed
     */
    public static boolean deleteRecursively(String root) {
        File file = new File(root);

        // Children are deleted before their directory, because a directory must be empty to be
        // removed.
        if (file.exists()) {
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                // The listing is null when the directory cannot be read.
                for (File f : files != null ? files : new File[0]) {
                    deleteRecursively(f.getAbsolutePath());
                }
            }

            file.delete();

            // Returns true whenever the path existed, even if a delete call failed.
            return true;
        }
        return false;

    }

    /**
     * Get the theme dir on the first available storage, creating it if needed
     */
    public static File getThemeDir(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Order of preference: first mounted volume, then the second, then the app's private
        // directory from getDir.
        String path = getPrimaryStoragePath(ctx);
        if (TextUtils.isEmpty(path)) {
            path = getSecondaryStoragePath(ctx);
        }
        if (TextUtils.isEmpty(path)) {
            path = ctx.getDir(themeDirName, Context.MODE_MULTI_PROCESS).getAbsolutePath();
        }
        if (!TextUtils.isEmpty(path)) {
            // The same fixed subfolder is appended to whichever base was chosen, so the private
            // fallback ends up nested inside the .THEME directory getDir returned.
            File dir = new File(path + "/CMLauncher/" + themeDirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // mkdirs' result is ignored; checking existence again decides between returning the
            // folder and null.
            if (dir.exists()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * return the status bar height
     */
    public static int getStatusBarHeight(Context cxt) {
        int resourceId = cxt.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return cxt.getResources().getDimensionPixelSize(resourceId);
        }
        // Without the system dimension it assumes 25dp, so at density 1.5 this gives ceil(37.5) =
        // 38 pixels.
        return (int) Math.ceil(25 * cxt.getResources().getDisplayMetrics().density);
    }

    public static String readFileToString(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                StringBuffer stringBuffer = new StringBuffer();
                String content;
                while ((content = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so "a\nb" comes back as "ab".
                    stringBuffer.append(content);
                }
                bufferedReader.close();
                return stringBuffer.toString();
            }
        } catch (Exception e) {
            // Any exception closes the reader and falls through to "", the same result as an empty
            // path or a missing file.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                }
            }
        }
        return "";
    }

    /**
     * Get the primary storage path.
     */
    public static String getPrimaryStoragePath(Context ctx) {
        String path = null;

        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
            final String[] storagePaths = ReflectUtils.invoke("getVolumePaths", storageManager, String[].class, null,
                    null);
            if (storagePaths != null) {
                // Only the first listed volume is considered, and only if it is mounted; otherwise
                // null is returned.
                if (storagePaths.length >= 1) {
                    if (isStorageMounted(ctx, storagePaths[0])) {
                        path = storagePaths[0];
                    }
                }
            }
        } else {
            // Before ICE_CREAM_SANDWICH the external directory is returned without a mount check.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return path;
    }

    /**
     * Get the secondary storage path.
     */
    public static String getSecondaryStoragePath(Context ctx) {
        String path = null;

        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
            final String[] storagePaths = ReflectUtils.invoke("getVolumePaths", storageManager, String[].class, null,
                    null);

            if (storagePaths != null) {
                if (storagePaths.length >= 2) {
                    // Needs at least two volumes, and returns the second only when it is mounted.
                    if (isStorageMounted(ctx, storagePaths[1])) {
                        path = storagePaths[1];
                    }
                }
            }
        } else {
            // On older devices this gives the same path as getPrimaryStoragePath.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return path;
    }
}

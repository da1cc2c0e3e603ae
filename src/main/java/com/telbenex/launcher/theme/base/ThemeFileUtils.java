/*
 * Fetches a url over HTTP into a temporary file in the launcher's theme folder, and later starts
 * the system installer on the finished package file in that same folder. download blocks the
 * calling thread and reports through the callback: progress while bytes arrive, then one of
 * onComplete or onFailure. installApk looks for the final download name, not the temporary one.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telbenex.base.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the launcher's package into its folder under the theme dir, and starts its install.
 */
public class ThemeFileUtils {

    public interface Callback {
        boolean isCancelled();

        void onProgress(float progress);

        boolean shouldContinue();

        void onComplete();

        void onFailure();
    }

    /**
     * Writes url to the temporary file of the launcher's folder, reporting the percent done; a
     * cancel or an error ends in onFailure.
     */
    public static void download(Context context, String url, Callback callback) {
        File folder = PathUtils.getThemeFolder(context, PathUtils.getLauncherPackageName());
        File target = new File(folder, PathUtils.getTempDownloadName());
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // This is -1 when the server sends no length, and then no progress is reported.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked after each read and before the write, so a cancel drops the chunk just
                // read and leaves read above -1, which makes done false.
                if (callback.isCancelled() || !callback.shouldContinue()) {
                    break;
                }
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    // A percent, not a fraction: 4096 of 8192 bytes gives 50.0.
                    callback.onProgress(written * 100f / total);
                }
            }
            // Only reaching the end of the stream counts as done; a break does not.
            done = read == -1;
        } catch (Exception e) {
            done = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // ignore
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (done) {
            callback.onComplete();
        } else {
            // The partial file is removed before onFailure, so no half-written file is left under
            // the temporary name.
            target.delete();
            callback.onFailure();
        }
    }

    /**
     * Starts the install of the downloaded launcher; false when there is none or nothing installs.
     */
    public static boolean installApk(Context context) {
        File apk = new File(PathUtils.getThemeFolder(context, PathUtils.getLauncherPackageName()),
                PathUtils.getDownloadName());
        // isFile is false both for a missing path and for a directory.
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Static helpers that read theme files from the filesystem: opening streams, reading text,
 * choosing a density-specific variant of an image path, and decoding bitmaps with a retry on
 * out-of-memory. loadDensityBitmap ties them together. It resolves the path for the screen
 * density, then decodes with density options so Android scales the image when needed. Failures are
 * printed and come back as a null stream, empty text or a null bitmap instead of exceptions.
 */
package com.solvodor.launcher.theme.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtil {

    /**
     * Returns null when the file cannot be opened; the caller owns and must close any stream
     * returned.
     */
    public static InputStream openStream(String path) {
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * If a density variant exists, it is taken as drawn for the screen, so no scaling happens.
     * Otherwise the file is scaled from targetDensity. Example: targetDensity 320 on a 480 dpi
     * screen picks xxhdpi/ and decodes 480 to 480 if that file exists; if not, it decodes the
     * original at 320 to 480, a 1.5x enlargement.
     */
    public static Bitmap loadDensityBitmap(Context context, String path, int targetDensity) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int currentDensity = context.getResources().getDisplayMetrics().densityDpi;

        String newPath = resolveDensityPath(path, currentDensity);
        if (!newPath.equals(path)) {
            targetDensity = currentDensity;
            path = newPath;
        }

        opts.inDensity = targetDensity;
        opts.inTargetDensity = currentDensity;

        return decodeBitmap(path, opts);
    }

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options opts) {
        Bitmap bmp = null;

        // With null options the sample size goes 1, then 2, then 4. A failure at 4 doubles it to
        // 8, the loop ends and null is returned. An unset sample size (0) counts as 1.
        if (opts == null) {
            opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
        }

        // retry with a larger sample size while decoding runs out of memory
        do {
            try {
                // decodeFile returns null for a file it cannot decode, and that null is returned
                // without retrying; only OutOfMemoryError triggers a retry.
                bmp = BitmapFactory.decodeFile(path, opts);
                break;
            } catch (OutOfMemoryError e) {
                opts.inSampleSize = Math.max(opts.inSampleSize, 1) * 2;
            }
        } while (opts.inSampleSize <= 4);

        return bmp;
    }

    /**
     * Only screens at or below DENSITY_HIGH try an hdpi/ variant. Existence is checked at prefix +
     * newPath, but the returned path stays without the prefix. A null context skips the variant
     * and returns path. replace swaps every occurrence of the file name in the path, not only the
     * last segment.
     */
    public static String resolveDensityPath(Context context, String prefix, String path) {
        String newPath = path;
        if (context != null && context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            newPath = path.replace(fileName, "hdpi/" + fileName);
        }

        if (!new File(prefix + newPath).exists()) {
            return path;
        }
        return newPath;
    }

    /**
     * Reads line by line and ends each line with "\n", so non-empty content always ends in a
     * newline. Any failure returns what was read so far, which is "" when the file cannot be
     * opened.
     */
    public static String readFileText(String path) {
        String content = "";
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(fis));
            String cur = null;
            while ((cur = br.readLine()) != null) {
                content += cur;
                content += "\n";
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }

        return content;
    }

    /**
     * Three bands: up to DENSITY_HIGH uses hdpi/, below DENSITY_XXHIGH keeps the path, and
     * DENSITY_XXHIGH and above uses xxhdpi/. Example: 320 dpi returns path unchanged. A chosen
     * variant that does not exist falls back to path.
     */
    public static String resolveDensityPath(String path, int currentDensity) {
        String newPath = null;
        String fileName = null;

        if (currentDensity <= DisplayMetrics.DENSITY_HIGH) {  // hdpi
            fileName = path.substring(path.lastIndexOf("/") + 1);
            newPath = path.replace(fileName, "hdpi/" + fileName);
        } else if (currentDensity < DisplayMetrics.DENSITY_XXHIGH){
            newPath = path;
        } else {
            fileName = path.substring(path.lastIndexOf("/") + 1);
            newPath = path.replace(fileName, "xxhdpi/" + fileName);
        }

        if (!new File(newPath).exists()) {
            return path;
        }

        return newPath;
    }

    /**
     * inScaled false keeps the file's own pixel size whatever the screen density; inMutable lets
     * callers draw into the result.
     */
    public static Bitmap decodeUnscaledBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        opts.inMutable = true;

        return decodeBitmap(path, opts);
    }

}

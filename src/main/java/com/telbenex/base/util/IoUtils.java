/*
 * Stream and HTTP helpers built on one private copy loop. writeStream copies into a file, readText
 * copies into memory and decodes the bytes as UTF-8, and fetchText opens a GET and hands its body
 * to readText. Failures become false or null, except in readText, which throws IOException to its
 * caller.
 */
package com.telbenex.base.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IoUtils {

    /**
     * Copies the stream into the file at path; the caller closes the stream.
     */
    public static boolean writeStream(String path, InputStream in) {
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream replaces any existing file at path; an unwritable path throws, and
            // the method returns false.
            out = new FileOutputStream(path);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Only out is closed here; in stays open.
            close(out);
        }
    }

    /**
     * The body of a GET on url as text, or null when it cannot be had.
     */
    public static String fetchText(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read, so a stalled server ends in null
            // instead of a hang.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, a redirect or a 204 included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readText(conn.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            // readText always closes in, even when copying fails, unlike writeStream.
            close(in);
        }
        return out.toString("UTF-8");
    }

    /**
     * Compares two values, null before any text.
     */
    public static int compareValues(String a, String b) {
        if (a == null || b == null) {
            // compareValues(null, null) is 0, (null, "a") is -1 and ("a", null) is 1; otherwise
            // the result is plain String order.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream, and a short read writes just the bytes it
        // got.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}

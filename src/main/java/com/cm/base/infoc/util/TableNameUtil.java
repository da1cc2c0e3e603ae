/*
 * Turns a form-encoded report body back into ContentValues, the reverse of ReportClient's
 * encoding.
 */
package com.cm.base.infoc.util;

import android.content.ContentValues;
import android.net.Uri;

public final class TableNameUtil {

    private TableNameUtil() {
    }

    /**
     * Parses "key=value&key=value" (URL-encoded, the form a report is posted in) into values.
     */
    public static ContentValues parseValues(String tableValues) {
        ContentValues values = new ContentValues();
        if (tableValues == null) {
            return values;
        }
        // Null input gives empty values above; an empty string splits into one empty piece, which
        // the check below skips.
        for (String pair : tableValues.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pieces with no '=' or an empty key, and a later duplicate key replaces
            // an earlier one. Example: "a=1&=2&b&a=3" gives only a=3.
            if (eq > 0) {
                values.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }
}

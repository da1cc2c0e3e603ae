/*
 * Loads the kfmt.dat asset into a map keyed by the text before each line's first colon, storing
 * the key and the whole line in a KfmtEntry. A read failure leaves table null, even if some lines
 * were already parsed, and the streams are closed in either case.
 */
package com.cm.base.infoc.base;

import android.content.Context;
import android.text.TextUtils;

import com.cm.base.infoc.model.KfmtEntry;
import com.cm.base.infoc.util.CacheMap;
import com.cm.base.infoc.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class KfmtTable {

    CacheMap<String, KfmtEntry> table;

    public KfmtTable(Context context) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.getAssets().open("kfmt.dat");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            parseEntries(reader);
        } catch (IOException e) {
            table = null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.e(e);
            }
        }
    }

    private void parseEntries(BufferedReader reader) throws IOException {
        table = new CacheMap<>();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            if (!TextUtils.isEmpty(line) && line.contains(":")) {
                // For "a:b:c" the key is "a" and the entry keeps "a:b:c"; a line starting with a
                // colon gives an empty key.
                String key = line.substring(0, line.indexOf(":"));
                KfmtEntry entry = new KfmtEntry();
                entry.key = key;
                entry.line = line;
                table.put(key, entry);
            } else {
                // Empty lines and lines without a colon are skipped after a warning.
                Logger.w("kfmt.dat 文件可能被篡改，请检查");
            }
        }
    }
}

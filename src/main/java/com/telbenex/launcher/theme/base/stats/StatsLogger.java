package com.telbenex.launcher.theme.base.stats;

import com.telbenex.base.util.LogUtils;

/**
 * Reports one event of a table with its key and value pairs.
 */
public class StatsLogger {

    private static final String TAG = "StatsLogger";

    public static void report(boolean force, String table, String... keyValues) {
        StringBuilder sb = new StringBuilder(table);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(i == 0 ? ' ' : '&').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        if (force) {
            sb.append(" (force)");
        }
        LogUtils.d(TAG, sb.toString());
    }
}

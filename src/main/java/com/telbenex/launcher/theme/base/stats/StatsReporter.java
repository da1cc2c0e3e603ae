/*
 * Turns alternating keys and values into ContentValues and hands them to KinfocApi.report.
 */
package com.telbenex.launcher.theme.base.stats;

import android.content.ContentValues;

import com.cm.base.infoc.KinfocApi;

/**
 * Sends one row of an analytics table, given as key/value pairs.
 */
public class StatsReporter {

    public static void report(boolean persistent, String table, String... keyValues) {
        ContentValues values = new ContentValues();
        // Only whole pairs are taken, so an odd trailing key is dropped: (a, 1, b) sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        KinfocApi.report(table, values, persistent);
    }
}

/*
 * Passes preview pager reports, with their persistent flag, table and key values, unchanged to
 * StatsReporter.
 */
package com.telbenex.launcher.theme.base.report;

import com.telbenex.launcher.theme.base.stats.StatsReporter;

/**
 * Reports of the preview pager; they go the way of every other report.
 */
public class ThemeHotManager {

    public static void reportTheme(boolean persistent, String table, String... keyValues) {
        StatsReporter.report(persistent, table, keyValues);
    }
}

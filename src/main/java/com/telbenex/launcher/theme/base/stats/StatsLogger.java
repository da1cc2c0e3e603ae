/*
 * Passes its arguments unchanged to StatsReporter.report; keyValues alternates keys and values.
 */
package com.telbenex.launcher.theme.base.stats;

/**
 * Reports one event of a table with its key and value pairs, as StatsReporter does.
 */
public class StatsLogger {

    public static void report(boolean persistent, String table, String... keyValues) {
        StatsReporter.report(persistent, table, keyValues);
    }
}

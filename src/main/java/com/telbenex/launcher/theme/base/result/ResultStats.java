/*
 * Thin wrappers that send result-screen events to StatsLogger, each as one key with a string value
 * under a fixed event name, with the first flag false.
 */
package com.telbenex.launcher.theme.base.result;

import com.telbenex.launcher.theme.base.stats.StatsLogger;

public class ResultStats {

    public static void logShowResult(String status) {
        StatsLogger.report(false, "beautify_theme_showresult",
                "showresult", status);
    }

    /**
     * ThemeResultItemHolder calls this for clicks outside the first two rows, always with index
     * "1".
     */
    public static void logClick(String index) {
        StatsLogger.report(false, "beautify_theme_result",
                "click", index);
    }

    public static void logShowLine(String count) {
        StatsLogger.report(false, "beautify_theme_result_line",
                "showline", count);
    }
}

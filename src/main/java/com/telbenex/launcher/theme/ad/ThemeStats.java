/*
 * Sends theme-tap and ad-show events through StatsLogger, and for a theme tap can also open the
 * theme's store page.
 */
package com.telbenex.launcher.theme.ad;

import com.telbenex.base.theme.ThemeKeys;
import com.telbenex.base.util.IntentUtils;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.stats.StatsLogger;

/**
 * Reports taps on themes and ads of the result screen.
 */
public enum ThemeStats {
    INSTANCE;

    /**
     * Every source that is sent starts with this prefix, followed by the caller's suffix.
     */
    private static final String SOURCE_PREFIX = "cml_themelist";

    /**
     * Reports a tap on the theme packageName; with openStore, opens its store page with the
     * source as the referrer.
     */
    public void report(boolean openStore, String packageName, String sourceSuffix) {
        StatsLogger.report(false, ThemeKeys.sourceEvent, "pkg", packageName,
                ThemeKeys.sourceKey, SOURCE_PREFIX + sourceSuffix);
        if (openStore) {
            // The same prefixed source that was reported also goes into the store url, so the
            // report and the referrer match.
            String url = IntentUtils.resolveUrl(SOURCE_PREFIX + sourceSuffix, packageName);
            // Opens with the app context, not an activity.
            IntentUtils.openUrl(DeviceEnvUtils.getAppContext(), url, null);
        }
    }

    /**
     * Static overload, called on the class rather than on INSTANCE, for ad-show events with a type
     * and an action.
     */
    public static void report(String type, String action) {
        StatsLogger.report(false, ThemeKeys.adShowEvent, "type", type, "action", action);
    }
}

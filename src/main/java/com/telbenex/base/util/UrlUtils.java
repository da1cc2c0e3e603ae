/*
 * Identity helper: getUrl returns its argument unchanged, null included.
 */
package com.telbenex.base.util;

/**
 * Hands back the address it is given: the callers pass their addresses through here.
 */
public class UrlUtils {

    public static String getUrl(String url) {
        return url;
    }
}

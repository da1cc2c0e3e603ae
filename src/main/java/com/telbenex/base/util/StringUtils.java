/*
 * Identity helper: wrap returns its argument unchanged, null included.
 */
package com.telbenex.base.util;

/**
 * Hands back the string it is given: the callers pass their literals through here.
 */
public class StringUtils {
    public static String wrap(String value) {
        return value;
    }
}

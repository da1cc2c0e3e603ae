/*
 * Identity helper: get returns its argument unchanged, null included.
 */
package com.telbenex.base.util;

/**
 * Hands back the string it is given: the callers pass their literals through here.
 */
public class ThemeStrings {
    public static String get(String value) {
        return value;
    }
}

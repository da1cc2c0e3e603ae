/*
 * Compile-time constants: a fixed build number string and a disabled debug switch.
 */
package com.telbenex.base.theme;

public class ThemeConfig {

    public static final String buildNumber = "0024025";

    public static final boolean debugEnabled = false;
}

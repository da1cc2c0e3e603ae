/*
 * Holds fixed boolean switches and a default theme name; as static final constants they are
 * inlined into callers, so changing one means recompiling its users.
 */
package com.telbenex.base.theme;

/**
 * configureable flags for themes
 */
public class ThemeFlags {
    public static final boolean themeEnabled = true;

    public static final boolean legacyMode = false;

    public static final boolean autoApply = true;

    public static final boolean debugMode = false;

    public static final boolean cacheEnabled = true;

    public static final String defaultTheme = "themedefault";

    public static final boolean showAds = true;
}

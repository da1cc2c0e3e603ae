/*
 * Both values stay 0 until something assigns them, and all readers share the same values.
 */
package com.zendetor.theme.script.util.display;

/**
 * The screen size in pixels, set by ThemeHost from its context's display.
 */
public class ScreenSize {
    public static int width;
    public static int height;
}

/*
 * Two process-wide switches, Export.enabled and Apply.enabled, both false until some code sets
 * them.
 */
package com.solvodor.launcher.theme.common;

public class ThemeFlags {
    public static class Export {
        public static boolean enabled = false;
    }

    public static class Apply {
        public static boolean enabled = false;
    }
}

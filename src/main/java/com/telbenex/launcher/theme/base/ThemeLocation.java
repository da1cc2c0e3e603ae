/*
 * Records a theme's base directory, type and name, and builds its folder path.
 */
package com.telbenex.launcher.theme.base;

public class ThemeLocation extends BaseThemeInfo {
    public String baseDir;
    public String themeName;

    public ThemeLocation(String baseDir, String type, String themeName) {
        this.baseDir = baseDir;
        this.type = type;
        this.themeName = themeName;
    }

    public String getThemePath() {
        // Returns null without a name; base "/sd" and name "x" give "/sd/theme/x".
        return themeName != null ? (baseDir + "/theme/" + themeName) : null;
    }
}

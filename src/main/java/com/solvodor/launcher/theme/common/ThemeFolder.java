/*
 * A theme item that lives in a package folder; getPath joins the package name and folder name into
 * a relative path.
 */
package com.solvodor.launcher.theme.common;

public class ThemeFolder extends ThemeBase {

    public String packageName;

    /**
     * theme folder name
     */
    public String folderName;

    public ThemeFolder(String packageName, String title, String folderName) {
        this.packageName = packageName;
        this.label = title;
        this.folderName = folderName;
    }

    /**
     * Example: packageName "pkg" with folderName "blue" gives "pkg/theme/blue". A null folderName
     * gives null, while a null packageName becomes the text "null".
     */
    public String getPath() {
        String path = null;
        if (this.folderName != null) {
            path = this.packageName + "/theme/" + this.folderName;
        }
        return path;
    }
}

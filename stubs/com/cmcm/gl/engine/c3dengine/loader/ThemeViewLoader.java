// Stand-in for the engine's layout loader of a theme package: a ViewXmlLoader that keeps the package name.
package com.cmcm.gl.engine.c3dengine.loader;

import android.content.Context;

public class ThemeViewLoader extends ViewXmlLoader {
    private String packageName;

    public ThemeViewLoader(Context context, int flags) {
        super(context, flags);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

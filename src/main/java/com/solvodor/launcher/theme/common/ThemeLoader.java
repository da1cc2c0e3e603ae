/*
 * Builds GL view trees from view XML, read either from an app raw resource id or from a file
 * opened through a ThemeHost's resource loader. The ViewXmlLoader variants return the first child
 * of the parsed root. The ThemeViewLoader variants set the package name after load has run and
 * return the root itself. None of the methods closes the stream it opens.
 */
package com.solvodor.launcher.theme.common;

import android.content.Context;

import com.jallero.engine.scene.ThemeHost;

public class ThemeLoader {
    /**
     * getChildAt(0) takes the first element under the parsed root, so the XML must contain at
     * least one, and it must be a GLView for the cast.
     */
    public static com.cmcm.gl.engine.c3dengine.view.GLView loadView(Context context, int xmlId) {
        com.cmcm.gl.engine.c3dengine.loader.ViewXmlLoader viewLoader
                = new com.cmcm.gl.engine.c3dengine.loader.ViewXmlLoader(null, 0);
        viewLoader.load(context.getResources().openRawResource(
                xmlId));
        com.cmcm.gl.engine.c3dengine.view.GLView view = (com.cmcm.gl.engine.c3dengine.view.GLView) viewLoader.getRoot()
                .getChildAt(0);
        return view;
    }

    /**
     * The package name is set only after load has parsed the resource, and the root itself is
     * returned, not a child.
     */
    public static com.cmcm.gl.engine.c3dengine.view.GLView loadView(Context context, int xmlId, String pkgName) {
        com.cmcm.gl.engine.c3dengine.loader.ThemeViewLoader viewLoader = new com.cmcm.gl.engine.c3dengine.loader.ThemeViewLoader(null, 0);
        viewLoader.load(context.getResources().openRawResource(
                xmlId));
        viewLoader.setPackageName(pkgName);
        return viewLoader.getRoot();
    }

    /**
     * Same as the resource-id form, but the XML stream comes from the theme host's resource loader
     * by file name.
     */
    public static com.cmcm.gl.engine.c3dengine.view.GLView loadView(ThemeHost themeHost, String xmlFile) {
        com.cmcm.gl.engine.c3dengine.loader.ViewXmlLoader viewLoader = new com.cmcm.gl.engine.c3dengine.loader.ViewXmlLoader(null, 0);

        viewLoader.load(themeHost.getResourceLoader().openStream(xmlFile));
        com.cmcm.gl.engine.c3dengine.view.GLView view = (com.cmcm.gl.engine.c3dengine.view.GLView) viewLoader.getRoot()
                .getChildAt(0);
        return view;
    }

    /**
     * Combines the host-file source with the ThemeViewLoader path: load first, then set the
     * package name, then return the root.
     */
    public static com.cmcm.gl.engine.c3dengine.view.GLView loadView(ThemeHost themeHost, String xmlFile, String pkgName) {
        com.cmcm.gl.engine.c3dengine.loader.ThemeViewLoader viewLoader = new com.cmcm.gl.engine.c3dengine.loader.ThemeViewLoader(null, 0);
        viewLoader.load(themeHost.getResourceLoader().openStream(xmlFile));
        viewLoader.setPackageName(pkgName);
        return viewLoader.getRoot();
    }
}

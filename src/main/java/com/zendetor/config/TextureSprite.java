/*
 * Script elements whose scene is a view loaded by ThemeLoader, either from a resource id through
 * the engine's global context or by name through the theme host.
 */
package com.zendetor.config;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.jallero.engine.scene.ThemeHost;
import com.solvodor.launcher.theme.common.ThemeLoader;

public class TextureSprite extends TextureDrawable {
    public TextureSprite(ThemeHost themeHost, int resId) {
        super(themeHost);

        setScene(ThemeLoader.loadView(EngineBase.getContext(), resId));
    }
    public TextureSprite(ThemeHost themeHost, String name) {
        super(themeHost);
        setScene(ThemeLoader.loadView(themeHost, name));
    }
}

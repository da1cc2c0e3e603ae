/*
 * Wraps a RoundRect primitive, built from the given width, corner angle and color, as the content
 * of a TextureDrawable.
 */
package com.zendetor.config;

import com.jallero.engine.scene.ThemeHost;

public class FixedWidget extends TextureDrawable {

    public FixedWidget(ThemeHost owner, float width, int roundAngle, int color) {
        super(owner, new com.cmcm.gl.engine.c3dengine.primitives.RoundRect(width, roundAngle, color));
    }

}

/*
 * A sized widget at the engine's default size (-1, -1) that stores a fixed tail width and sets its
 * texture once, in the constructor.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The LightTail node, a trail of light of the given width; it keeps the width for the engine that
 * draws the trail.
 */
public class LightTailWidget extends SizedWidget {
    private final float tailWidth;

    public LightTailWidget(ThemeHost host, float tailWidth, String texture) {
        super(host, -1, -1);
        this.tailWidth = tailWidth;
        setTexture(texture);
    }
}

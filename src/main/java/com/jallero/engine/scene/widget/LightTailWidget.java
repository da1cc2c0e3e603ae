package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The LightTail node, a trail of light of the given width.
 */
public class LightTailWidget extends SizedWidget {
    public LightTailWidget(ThemeHost host, float tailWidth, String texture) {
        super(host, -1, -1);
        setTexture(texture);
    }
}

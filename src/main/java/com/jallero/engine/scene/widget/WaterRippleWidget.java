/*
 * A sized widget with two constructors; the one without a size passes -1, -1 to use the engine's
 * default.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The WaterRipple node, ripples over its texture (full screen without one).
 */
public class WaterRippleWidget extends SizedWidget {
    public WaterRippleWidget(ThemeHost host, float width, float height) {
        super(host, width, height);
    }

    public WaterRippleWidget(ThemeHost host) {
        this(host, -1, -1);
    }
}

/*
 * A sized widget of the given width and height with no state of its own; all of its behaviour
 * comes from SizedWidget.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParallaxImage node without a config, an image shifted with the desktop pages.
 */
public class ParallaxWidget extends SizedWidget {
    public ParallaxWidget(ThemeHost host, float width, float height) {
        super(host, width, height);
    }
}

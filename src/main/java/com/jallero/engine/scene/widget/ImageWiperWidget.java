/*
 * A sized widget built from an integer width and height, which SizedWidget takes as floats; it
 * adds nothing else.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ImageWiper node, an image wiped away where it is touched.
 */
public class ImageWiperWidget extends SizedWidget {
    public ImageWiperWidget(ThemeHost host, int width, int height) {
        super(host, width, height);
    }
}

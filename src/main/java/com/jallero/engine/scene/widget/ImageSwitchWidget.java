/*
 * Chooses which of a list of image paths a sized widget shows. applyParameters reads the list and
 * the index from a parameter map, and prepare then sets the texture, so prepare sees the parsed
 * values only when it runs after applyParameters.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.TextureDrawable;

import java.util.Map;

/**
 * The ImageSwitch node: one of its images (attribute "images", comma-separated paths) shows at a
 * time, the one at "index" (default 0).
 */
public class ImageSwitchWidget extends SizedWidget {
    public static final String KEY_IMAGES = "images";
    public static final String KEY_INDEX = "index";

    private String[] images = new String[0];
    private int index;

    public ImageSwitchWidget(ThemeHost host) {
        super(host, -1, -1);
    }

    public static ImageSwitchWidget applyParameters(ThemeHost host, Map<String, String> params, ImageSwitchWidget widget) {
        // The texture drawable's own parameters are applied first, then the two keys of this node.
        TextureDrawable.applyParams(params, widget);
        if (params.containsKey(KEY_IMAGES))
            widget.images = params.get(KEY_IMAGES).split(",");
        if (params.containsKey(KEY_INDEX))
            widget.index = Integer.parseInt(params.get(KEY_INDEX));
        return widget;
    }

    /** Shows the current image. */
    public void prepare() {
        // With no images, prepare leaves the texture unchanged.
        if (images.length > 0)
            setTexture(images[((index % images.length) + images.length) % images.length].trim());
    }
}

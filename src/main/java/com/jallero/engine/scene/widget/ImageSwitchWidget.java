package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.TextureDrawable;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * The ImageSwitch node: one of its images (attribute "images", comma-separated paths) shows at a
 * time, the one at "index" (default 0); scripts call showImage(index) and next().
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
        TextureDrawable.applyParams(params, widget);
        if (params.containsKey(KEY_IMAGES))
            widget.images = params.get(KEY_IMAGES).split(",");
        if (params.containsKey(KEY_INDEX))
            widget.index = Integer.parseInt(params.get(KEY_INDEX));
        return widget;
    }

    /** Shows the current image. */
    public void prepare() {
        showImage(index);
    }

    public void showImage(int i) {
        if (images.length == 0)
            return;
        index = ((i % images.length) + images.length) % images.length;
        setTexture(images[index].trim());
    }

    public String getTexture() {
        return texturePath;
    }

    @Override
    public ParameterObject invoke(String cmd, ParameterObject... params) {
        if ("showImage".equals(cmd)) {
            showImage((int) params[0].mFValue);
            return null;
        } else if ("next".equals(cmd)) {
            showImage(index + 1);
            return null;
        }
        return super.invoke(cmd, params);
    }
}

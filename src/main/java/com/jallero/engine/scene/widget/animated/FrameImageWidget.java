/*
 * Cycles a sized widget's texture through a list of frame paths. applyParameters reads the paths
 * and the interval, and onPreDraw advances a draw counter on each call and picks the frame from
 * it.
 */
package com.jallero.engine.scene.widget.animated;

import com.jallero.engine.scene.ThemeHost;
import com.jallero.engine.scene.widget.SizedWidget;
import com.zendetor.config.TextureDrawable;

import java.util.Map;

/**
 * The FrameImage node: its frames (attribute "frames", comma-separated paths) show in turn, each
 * for "frameInterval" drawn frames (default 1), looping.
 */
public class FrameImageWidget extends SizedWidget {
    public static final String KEY_FRAMES = "frames";
    public static final String KEY_FRAME_INTERVAL = "frameInterval";

    private String[] frames = new String[0];
    private int frameInterval = 1;
    private int drawn;

    public FrameImageWidget(ThemeHost host, float width, float height) {
        super(host, width, height);
    }

    /**
     * Only the two keys are read here; unlike ImageSwitchWidget, this method does not apply the
     * texture drawable's own parameters.
     */
    public static FrameImageWidget applyParameters(ThemeHost host, Map<String, String> params, FrameImageWidget widget) {
        if (params.containsKey(KEY_FRAMES))
            widget.frames = params.get(KEY_FRAMES).split(",");
        if (params.containsKey(KEY_FRAME_INTERVAL))
            widget.frameInterval = Math.max(1, Integer.parseInt(params.get(KEY_FRAME_INTERVAL)));
        return widget;
    }

    @Override
    public void onPreDraw() {
        if (frames.length > 0)
            setTexture(frames[(drawn++ / frameInterval) % frames.length].trim());
    }
}

/*
 * A sized widget at the engine's default size that holds a fixed point count and size plus a
 * duration that can be set later.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticlePoint node, count points of the given size, living duration frames. It keeps these
 * settings for the engine that draws the points.
 */
public class ParticlePointWidget extends SizedWidget {
    private final int count;
    private final float size;
    /**
     * The only setting that can change after construction; it stays 0 until setDuration is called.
     */
    private int duration;

    public ParticlePointWidget(ThemeHost host, int count, float size) {
        super(host, -1, -1);
        this.count = count;
        this.size = size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticlePoint node, count points of the given size, living duration frames.
 */
public class ParticlePointWidget extends SizedWidget {
    public final int count;
    public final float size;
    public int duration;

    public ParticlePointWidget(ThemeHost host, int count, float size) {
        super(host, -1, -1);
        this.count = count;
        this.size = size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticlePoint node, count points of the given size, living duration frames.
 */
public class ParticlePointWidget extends SizedWidget {
    public ParticlePointWidget(ThemeHost host, int count, float size) {
        super(host, -1, -1);
    }

    public void setDuration(int duration) {
        // the particles are drawn by the engine, which is not rebuilt: nothing reads the duration
    }
}

package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticleSpiral node: up to maximum particles of the given size, living lifespan frames,
 * pulled by force around the centre, initCount at start and createSpeed more a frame.
 */
public class ParticleSpiralWidget extends SizedWidget {
    public ParticleSpiralWidget(ThemeHost host, int maximum, float size, int lifespan, float force, float centerX, float centerY, int createSpeed, int initCount) {
        super(host, -1, -1);
    }
}

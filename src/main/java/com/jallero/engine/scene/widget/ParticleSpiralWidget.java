/*
 * A sized widget at the engine's default size that stores eight spiral-particle settings. They are
 * set once, in the constructor, with no checks.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticleSpiral node: up to maximum particles of the given size, living lifespan frames,
 * pulled by force around the centre, initCount at start and createSpeed more a frame. It keeps
 * these settings for the engine that draws the particles.
 */
public class ParticleSpiralWidget extends SizedWidget {
    private final int maximum;
    private final float size;
    private final int lifespan;
    private final float force;
    /**
     * centerX and centerY are stored as given; nothing here ties them to the widget's size, which
     * stays -1, -1.
     */
    private final float centerX;
    private final float centerY;
    private final int createSpeed;
    private final int initCount;

    public ParticleSpiralWidget(ThemeHost host, int maximum, float size, int lifespan, float force, float centerX, float centerY, int createSpeed, int initCount) {
        super(host, -1, -1);
        this.maximum = maximum;
        this.size = size;
        this.lifespan = lifespan;
        this.force = force;
        this.centerX = centerX;
        this.centerY = centerY;
        this.createSpeed = createSpeed;
        this.initCount = initCount;
    }
}

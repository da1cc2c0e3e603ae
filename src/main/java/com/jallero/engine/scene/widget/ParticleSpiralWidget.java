package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticleSpiral node: up to maximum particles of the given size, living lifespan frames,
 * pulled by force around the centre, initCount at start and createSpeed more a frame.
 */
public class ParticleSpiralWidget extends SizedWidget {
    public final int maximum;
    public final float size;
    public final int lifespan;
    public final float force;
    public final float centerX;
    public final float centerY;
    public final int createSpeed;
    public final int initCount;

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

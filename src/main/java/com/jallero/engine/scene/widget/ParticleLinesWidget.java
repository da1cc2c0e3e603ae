/*
 * A sized widget at the engine's default size that stores six line-particle settings. They are set
 * once, in the constructor, and never changed here.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticleLines node: up to maximum lines of the given width and length, initCount at start,
 * createSpeed more a frame, drawn with particleAlpha (0-255). It keeps these settings for the
 * engine that draws the lines.
 */
public class ParticleLinesWidget extends SizedWidget {
    private final int maximum;
    private final int initCount;
    private final float lineWidth;
    private final float length;
    private final int createSpeed;
    private final float particleAlpha;

    public ParticleLinesWidget(ThemeHost host, int maximum, int initCount, float lineWidth, float length, int createSpeed, float particleAlpha) {
        // Arguments are stored as given, with no range checks, so a particleAlpha outside 0-255 or
        // an initCount above maximum passes through unchanged.
        super(host, -1, -1);
        this.maximum = maximum;
        this.initCount = initCount;
        this.lineWidth = lineWidth;
        this.length = length;
        this.createSpeed = createSpeed;
        this.particleAlpha = particleAlpha;
    }
}

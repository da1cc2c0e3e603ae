package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The ParticleLines node: up to maximum lines of the given width and length, initCount at start,
 * createSpeed more a frame, drawn with particleAlpha (0-255).
 */
public class ParticleLinesWidget extends SizedWidget {
    public ParticleLinesWidget(ThemeHost host, int maximum, int initCount, float lineWidth, float length, int createSpeed, float particleAlpha) {
        super(host, -1, -1);
    }
}

/*
 * A particle emitter subclass that adds a typed applyParameters on top of the
 * ParticleEmitterWidget version.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.ParticleEmitterWidget;

import java.util.Map;

/**
 * The ParticleTail node: a particle emitter whose particles trail behind it.
 */
public class TailParticleWidget extends ParticleEmitterWidget {
    public TailParticleWidget(ThemeHost host, int maximum, int survivalDuration, float size) {
        super(host, maximum, survivalDuration, size);
    }

    public static TailParticleWidget applyParameters(Map<String, String> params, TailParticleWidget widget) {
        // The cast holds only while the base applyParameters returns the widget it was given; any
        // other object would throw ClassCastException.
        return (TailParticleWidget) ParticleEmitterWidget.applyParameters(params, widget);
    }
}

// Stand-in for the engine's particle emitter: keeps its particle count, lifetime and size; draws nothing.
package com.cmcm.gl.engine.c3dengine.particle;

public class ParticleEmitter extends ParticleSystem {
    private final int maximum;
    private final int survivalDuration;
    private final float particleSize;

    private ParticleEmitter(int maximum, int survivalDuration, float size) {
        this.maximum = maximum;
        this.survivalDuration = survivalDuration;
        this.particleSize = size;
    }

    public static ParticleEmitter create(int maximum, int survivalDuration, float size) {
        return new ParticleEmitter(maximum, survivalDuration, size);
    }
}

// Stand-in for the engine's particle system: keeps the speeds, ranges, directions and colours it is given; draws nothing.
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

public abstract class ParticleSystem extends SceneObject {
    private final float[] speed = new float[3];
    private final float[] speedRange = new float[3];
    private final boolean[] reversed = new boolean[3];
    private int[] colors;
    private int particleSpeed;
    private boolean started;

    public void setSpeedX(float v) { speed[0] = v; }
    public void setSpeedY(float v) { speed[1] = v; }
    public void setSpeedZ(float v) { speed[2] = v; }
    public void setSpeedRangeX(float v) { speedRange[0] = v; }
    public void setSpeedRangeY(float v) { speedRange[1] = v; }
    public void setSpeedRangeZ(float v) { speedRange[2] = v; }
    public void setSpeedReverX(boolean v) { reversed[0] = v; }
    public void setSpeedReverY(boolean v) { reversed[1] = v; }
    public void setSpeedReverZ(boolean v) { reversed[2] = v; }

    public void setParticleColor(int[] colors) {
        this.colors = colors;
    }

    public void setParticleSpeed(int linear) {
        this.particleSpeed = linear;
    }

    public void start() {
        started = true;
    }
}

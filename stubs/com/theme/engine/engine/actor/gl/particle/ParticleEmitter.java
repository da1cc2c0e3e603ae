// Stand-in for the particle actor of the 3D engine, which ParticleSettings drives: it keeps every setting and draws nothing.
package com.theme.engine.engine.actor.gl.particle;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.cmcm.gl.engine.color.Color2;

import java.util.HashMap;
import java.util.Map;

public class ParticleEmitter extends SceneObject {
    public final String actorName;
    public final int zOrder;
    /** Each setting given, by its setter's name without "set". */
    public final Map<String, Object> settings = new HashMap<>();
    /** The settings as of the last applyChanges. */
    public final Map<String, Object> applied = new HashMap<>();
    public boolean emitting;
    public boolean boosting;
    public boolean killed;

    public ParticleEmitter(String actorName, int zOrder) {
        this.actorName = actorName;
        this.zOrder = zOrder;
    }

    public void setEmitterParticleCount(int value) {
        settings.put("EmitterParticleCount", value);
    }

    public void setMaxParticles(int value) {
        settings.put("MaxParticles", value);
    }

    public void setGeneratorInterval(int value) {
        settings.put("GeneratorInterval", value);
    }

    public void setGeneratorPercentagePerFrame(float value) {
        settings.put("GeneratorPercentagePerFrame", value);
    }

    public void setParticleLifespan(int value) {
        settings.put("ParticleLifespan", value);
    }

    public void setParticleLifeVariance(float value) {
        settings.put("ParticleLifeVariance", value);
    }

    public void setParticleStartPositionXMin(float value) {
        settings.put("ParticleStartPositionXMin", value);
    }

    public void setParticleStartAlphaMax(int value) {
        settings.put("ParticleStartAlphaMax", value);
    }

    public void setParticleStartPositionZMin(float value) {
        settings.put("ParticleStartPositionZMin", value);
    }

    public void setParticleStartAlphaMin(int value) {
        settings.put("ParticleStartAlphaMin", value);
    }

    public void setParticleStartColor(Color2 value) {
        settings.put("ParticleStartColor", value);
    }

    public void setParticleEndColor(Color2 value) {
        settings.put("ParticleEndColor", value);
    }

    public void setParticleStartPositionXMax(float value) {
        settings.put("ParticleStartPositionXMax", value);
    }

    public void setParticleStartPositionYMin(float value) {
        settings.put("ParticleStartPositionYMin", value);
    }

    public void setParticleStartPositionYMax(float value) {
        settings.put("ParticleStartPositionYMax", value);
    }

    public void setParticleStartPositionZMax(float value) {
        settings.put("ParticleStartPositionZMax", value);
    }

    public void setParticleStartSpeedXMin(float value) {
        settings.put("ParticleStartSpeedXMin", value);
    }

    public void setParticleStartSpeedXMax(float value) {
        settings.put("ParticleStartSpeedXMax", value);
    }

    public void setParticleStartSpeedYMin(float value) {
        settings.put("ParticleStartSpeedYMin", value);
    }

    public void setParticleStartSpeedYMax(float value) {
        settings.put("ParticleStartSpeedYMax", value);
    }

    public void setParticleStartSpeedZMin(float value) {
        settings.put("ParticleStartSpeedZMin", value);
    }

    public void setParticleStartSpeedZMax(float value) {
        settings.put("ParticleStartSpeedZMax", value);
    }

    public void setParticleStartRotationMin(float value) {
        settings.put("ParticleStartRotationMin", value);
    }

    public void setParticleStartRotationMax(float value) {
        settings.put("ParticleStartRotationMax", value);
    }

    public void setParticleFadingInAnimationTime(int value) {
        settings.put("ParticleFadingInAnimationTime", value);
    }

    public void setParticleFadingOutAnimationTime(int value) {
        settings.put("ParticleFadingOutAnimationTime", value);
    }

    public void setParticleWidth(float value) {
        settings.put("ParticleWidth", value);
    }

    public void setParticleWidthVariance(float value) {
        settings.put("ParticleWidthVariance", value);
    }

    public void setParticleHeight(float value) {
        settings.put("ParticleHeight", value);
    }

    public void setParticleHeightVariance(float value) {
        settings.put("ParticleHeightVariance", value);
    }

    public void setIsParticleSquareSize(boolean value) {
        settings.put("IsParticleSquareSize", value);
    }

    public void setIsParticleDisappearedIfOutofScreen(boolean value) {
        settings.put("IsParticleDisappearedIfOutofScreen", value);
    }

    public void setIsTextureDoubleSide(boolean value) {
        settings.put("IsTextureDoubleSide", value);
    }

    public void setIsParticleCrossFlip(boolean value) {
        settings.put("IsParticleCrossFlip", value);
    }

    public void setParticleStartSizeScale(float value) {
        settings.put("ParticleStartSizeScale", value);
    }

    public void setParticleStartSizeScaleVariance(float value) {
        settings.put("ParticleStartSizeScaleVariance", value);
    }

    public void setParticleEndSizeScale(float value) {
        settings.put("ParticleEndSizeScale", value);
    }

    public void setParticleEndSizeScaleVariance(float value) {
        settings.put("ParticleEndSizeScaleVariance", value);
    }

    public void setParticleGravityX(float value) {
        settings.put("ParticleGravityX", value);
    }

    public void setParticleGravityY(float value) {
        settings.put("ParticleGravityY", value);
    }

    public void setParticleGravityZ(float value) {
        settings.put("ParticleGravityZ", value);
    }

    public void setParticleFloatingSpeedX(float value) {
        settings.put("ParticleFloatingSpeedX", value);
    }

    public void setParticleFloatingSpeedXVariance(float value) {
        settings.put("ParticleFloatingSpeedXVariance", value);
    }

    public void setParticleFloatingSpeedY(float value) {
        settings.put("ParticleFloatingSpeedY", value);
    }

    public void setParticleFloatingSpeedYVariance(float value) {
        settings.put("ParticleFloatingSpeedYVariance", value);
    }

    public void setParticleType(String value) {
        settings.put("ParticleType", value);
    }

    public void setParticleAbsAngularSpeedX(float value) {
        settings.put("ParticleAbsAngularSpeedX", value);
    }

    public void setParticleAbsAngularSpeedY(float value) {
        settings.put("ParticleAbsAngularSpeedY", value);
    }

    public void setParticleAbsAngularSpeedZ(float value) {
        settings.put("ParticleAbsAngularSpeedZ", value);
    }

    public void setParticleAbsAngularSpeedXVariance(float value) {
        settings.put("ParticleAbsAngularSpeedXVariance", value);
    }

    public void setParticleAbsAngularSpeedYVariance(float value) {
        settings.put("ParticleAbsAngularSpeedYVariance", value);
    }

    public void setParticleAbsAngularSpeedZVariance(float value) {
        settings.put("ParticleAbsAngularSpeedZVariance", value);
    }

    public void applyChanges() {
        applied.clear();
        applied.putAll(settings);
    }

    public void startEmitter() {
        emitting = true;
    }

    public void startBoosting() {
        boosting = true;
    }

    public void killAllParticleItems(boolean kill) {
        killed = kill;
        if (kill)
            emitting = false;
    }

    public void drawTexture() {
    }
}

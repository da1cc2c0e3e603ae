/*
 * Linear tween that scripts drive. Each step advances a frame counter, and getValue turns the
 * frames into a fraction of duration and blends from toward to by that fraction. from, to and
 * duration can change at any time through attributes or script calls. The frame counter is never
 * reset here, so any change applies to the progress already made.
 */
package com.solvodor.animation;

import android.text.TextUtils;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

/**
 * Script object whose value goes linearly from one value to another over a duration in ms, one
 * frame (1000/60 ms) a step. Scripts call step(), getValue(), setFrom(v), setTo(v) and
 * setDuration(ms).
 */
public class ValueInterpolator implements ScriptFunction {
    private float from;
    private float to;
    private float duration = 1000f;
    private int frame;

    public ValueInterpolator() {
    }

    /** Reads "from", "to" and "duration" (ms). */
    public static ValueInterpolator parseAttributes(ValueInterpolator interpolator, ModelNode node) {
        String from = node.getAttrs().get("from");
        if (!TextUtils.isEmpty(from))
            interpolator.setFrom(Float.parseFloat(from));
        String to = node.getAttrs().get("to");
        if (!TextUtils.isEmpty(to))
            interpolator.setTo(Float.parseFloat(to));
        String duration = node.getAttrs().get("duration");
        if (!TextUtils.isEmpty(duration))
            interpolator.duration = Float.parseFloat(duration);
        return interpolator;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public void setTo(float to) {
        this.to = to;
    }

    private float progress() {
        // Frames times 1000/60 ms over duration, capped at 1. With duration 500 ms, progress
        // reaches 1 at frame 30, since 30*1000/(60*500) = 1. A duration of zero or less counts as
        // already finished.
        return duration <= 0 ? 1f : Math.min(1f, (float) (frame * 1000.0 / (60.0 * duration)));
    }

    public float getValue() {
        // With from 10, to 20 and progress 0.5, the value is 10 + 10 * 0.5 = 15.
        return from + (to - from) * progress();
    }

    public void step() {
        // Frames stop counting once progress reaches 1, so step can keep being called without the
        // counter growing.
        if (progress() < 1f)
            frame++;
    }

    @Override
    public ParameterObject invoke(String func, ParameterObject... params) {
        if ("getValue".equals(func)) {
            // Only getValue returns a result; every other call, an unknown one included, returns
            // null.
            return new ParameterObject(getValue());
        } else if ("step".equals(func)) {
            step();
        } else if ("setFrom".equals(func)) {
            setFrom(params[0].mFValue);
        } else if ("setTo".equals(func)) {
            setTo(params[0].mFValue);
        } else if ("setDuration".equals(func)) {
            duration = params[0].mFValue;
        }
        return null;
    }
}

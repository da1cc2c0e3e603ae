/*
 * Smooths a scalar toward a target, each step moving value by a fraction, given by speed, of the
 * remaining distance. Targets are stored relative to a baseline taken from the first target set,
 * and an optional range clamps that relative target while shifting the baseline. Scripts drive it
 * through invoke, and setTargetValueRotation picks the shorter way round a 360-degree turn before
 * setting the target.
 */
package com.solvodor.animation;

import android.text.TextUtils;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class DValueInterpolator implements ScriptFunction {

    private static final String SET_TARGET_VALUE_ROTATION = "setTargetValueRotation";
    private float value;
    private float targetValue;
    private float speed = 1.0f;

    private boolean rangeEnabled = false;
    private float minLimit;
    private float maxLimit;
    private float lastValue;

    private static final String LIMIT_RANGE = "limitRange";
    private static final String SPEED = "speed";

    private static final String GET_VALUE = "getValue";
    private static final String SET_TARGET_VALUE = "setTargetValue";
    private static final String STEP = "step";
    private static final String SET_SPEED = "setSpeed";
    private static final String SET_LIMIT_RANGE = "setLimitRange";

    private boolean firstFrame = true;

    public DValueInterpolator() {
    }

    public static DValueInterpolator parseAttributes(DValueInterpolator interpolator, ModelNode node) {
        String speed = node.getAttrs().get(SPEED);
        if (!TextUtils.isEmpty(speed)) {
            interpolator.setSpeed(Float.parseFloat(speed));
        }

        String limit = node.getAttrs().get(LIMIT_RANGE);
        if (!TextUtils.isEmpty(limit)) {
            String[] vs = limit.split(",");
            // limitRange is written as "min,max"; fewer than two parts throws.
            interpolator.setLimitRange(Float.parseFloat(vs[0]), Float.parseFloat(vs[1]));
        }
        return interpolator;
    }

    public float getValue() {
        return value;
    }

    public void setTargetValue(float targetValue) {
        // The first call only records the input as the baseline and leaves the target at 0; later
        // calls store the input minus the baseline.
        if (!firstFrame) {
            this.targetValue = targetValue - lastValue;
            // Without a range, and also when the relative target falls inside it, the baseline
            // stays where it was.
            if (!rangeEnabled) {
                return;
            }
            float newTarget = targetValue;
            // Out of range, the target is clamped and the baseline moves so that input minus
            // baseline equals the limit: baseline 0, range -10..10 and input 25 give target 10 and
            // baseline 15.
            if (this.targetValue < minLimit) {
                this.targetValue = minLimit;
                newTarget -= this.targetValue;
            } else if (this.targetValue > maxLimit) {
                this.targetValue = maxLimit;
                newTarget -= this.targetValue;
            } else {
                return;
            }
            targetValue = newTarget;
        } else {
            firstFrame = false;
        }
        lastValue = targetValue;
    }


    @Override
    public ParameterObject invoke(String method, ParameterObject... objs) {
        if (GET_VALUE.equals(method)) {
            return new ParameterObject(getValue());
        } else if (SET_TARGET_VALUE.equals(method)) {
            setTargetValue(objs[0].mFValue);
        } else if (STEP.equals(method)) {
            step();
        } else if (SET_SPEED.equals(method)) {
            setSpeed(objs[0].mFValue);
        } else if (SET_LIMIT_RANGE.equals(method)) {
            setLimitRange(objs[0].mFValue, objs[1].mFValue);
        } else if (SET_TARGET_VALUE_ROTATION.equals(method)) {
            setTargetValueRotation(objs[0].mFValue);
        }
        return null;
    }


    public void step() {
        // With value 0, target 10 and speed 0.2, successive steps give 2, then 3.6; speed 1 jumps
        // straight to the target.
        value += (targetValue - value) * speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLimitRange(float min, float max) {
        this.minLimit = min;
        this.maxLimit = max;
        rangeEnabled = true;
    }


    public void setValue(float value) {
        this.value = value;
    }

    /**
     * 设置角度值，负值需要平滑地过渡到正值.
     */
    public void setTargetValueRotation(float targetValue) {
        if (!firstFrame) {
            // From the second call on, a nonzero angle is also tried 360 degrees the other way,
            // and whichever lies nearer the baseline is used: baseline 350 and input -5 give 355.
            if (targetValue != 0) {
                float newTarget;
                if (targetValue < 0) {
                    newTarget = targetValue + 360;
                } else {
                    newTarget = targetValue - 360;
                }
                if (Math.abs(newTarget - lastValue) < Math.abs(targetValue - lastValue)) {
                    targetValue = newTarget;
                }
            }
        }
        setTargetValue(targetValue);
    }
}

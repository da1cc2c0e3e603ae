/*
 * Lets a script drive one float property of another script object over time. invoke stores the
 * property name and the from, to and duration values, and "start" resets the counters and hands
 * this animator to a holder. The holder's per-frame update reaches playFrame here through
 * AnimatorItem's advance. playFrame turns the frame count into progress and calls the object's
 * setter with the blended value.
 */
package com.theme.engine.core.element.animator;

import com.jallero.engine.scene.ThemeHost;
import com.theme.engine.core.element.timing.AnimatorItem;
import com.zendetor.config.ScriptSceneObject;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

/**
 * AnimationFactory's ObjectAnimator: animates one property of a script object through its
 * command "set" + property. Scripts set it up with setProperty(name) and setValues(from, to, ms);
 * start() hands it to the object, when that is a scene object, or to the scene object given as
 * start's argument, which updates it once a frame.
 */
public class ObjectAnimatorWrapper extends AnimatorItem implements ScriptFunction {
    private final ScriptFunction object;
    /**
     * Property used when a script never calls setProperty, so the setter called is setX.
     */
    private String property = "X";
    private float startValue;
    private float endValue;
    private float durationMs;

    public ObjectAnimatorWrapper(ThemeHost host, ScriptFunction object) {
        // The base type and values stay empty; playFrame here reads this class's own fields
        // instead.
        super(null, 0, 0, 0);
        this.object = object;
    }

    @Override
    public ParameterObject invoke(String func, ParameterObject... params) {
        if ("setProperty".equals(func)) {
            property = params[0].mSValue;
        } else if ("setValues".equals(func)) {
            startValue = params[0].mFValue;
            endValue = params[1].mFValue;
            durationMs = params[2].mFValue;
        } else if ("start".equals(func)) {
            // Clears a cancel, the repeats played and the frame count, so start plays from the
            // first frame even after an earlier run.
            cancelled = false;
            played = 0;
            restart();
            // A start argument picks the holder; with none, the animated object itself is tried. A
            // holder that is not a ScriptSceneObject is given nothing, so no frames play.
            Object holder = params != null && params.length > 0 ? params[0].mOValue : object;
            if (holder instanceof ScriptSceneObject)
                ((ScriptSceneObject) holder).addAnimator(this);
        }
        return null;
    }

    @Override
    protected boolean playFrame() {
        // Example: durationMs 500 at 60 frames per second makes frame 15 give 15*1000/(60*500) =
        // 0.5, the halfway value; frame 30 reaches 1. A duration of 0 or less jumps to the end
        // value at once.
        float progress = durationMs <= 0 ? 1f : Math.min(1f, (float) (frame * 1000.0 / (FRAMES_PER_SECOND * durationMs)));
        frame++;
        object.invoke("set" + property, new ParameterObject(startValue + (endValue - startValue) * progress));
        return progress >= 1f;
    }

}

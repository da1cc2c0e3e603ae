/*
 * Base of the frame-stepped animations. A ScriptSceneObject holds Animators and calls update once
 * a frame. update runs advance, which runs one playFrame and handles repeats, and the target drops
 * the item when advance reports the end. Subclasses override playFrame and restart to step other
 * things while keeping the repeat, pause and cancel handling here. setTarget has to come before
 * update, since update does nothing without a target.
 */
package com.theme.engine.core.element.timing;

import com.zendetor.config.ScriptSceneObject;
import com.zendetor.theme.engine.config.animator.Animator;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * One timed animation of its target, such as "Alpha" with "0,1,500": the value goes from 0 to 1
 * over 500 ms through the target's command "set" + type (setAlpha, setX, setScale,
 * setRotationZ...). "Delay" with "500" only waits. Time advances one frame (1000/60 ms) per update;
 * the first frame shows the start value and the last one the end value. After the first play it
 * plays repeatCount more times (-1: for ever), then leaves its target.
 */
public class AnimatorItem implements Animator {
    public static final String DELAY = "Delay";
    public static final float FRAMES_PER_SECOND = 60f;

    protected final String type;
    protected final float from;
    protected final float to;
    protected final float duration;
    protected int repeatCount;
    protected int played;
    protected int frame;
    protected boolean cancelled;
    protected boolean paused;
    protected ScriptSceneObject target;

    public AnimatorItem(String type, float from, float to, float duration) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    /** args are comma-separated: from, to and the duration in ms; for Delay the duration alone. */
    public static AnimatorItem parse(String type, String args) {
        // Example: type "Alpha" with "0, 1, 500" gives from 0, to 1 and duration 500 after
        // trimming. Too few values throw ArrayIndexOutOfBoundsException, and a value that is not a
        // number throws NumberFormatException.
        String[] a = args.split(",");
        if (DELAY.equals(type))
            return new AnimatorItem(type, 0, 0, Float.parseFloat(a[0].trim()));
        return new AnimatorItem(type, Float.parseFloat(a[0].trim()), Float.parseFloat(a[1].trim()),
                Float.parseFloat(a[2].trim()));
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public void setTarget(ScriptSceneObject target) {
        // added again after it ended or was removed: it plays from the start
        this.target = target;
        cancelled = false;
        played = 0;
        restart();
    }

    @Override
    public void update() {
        // A cancelled item is not removed here: it stays with its target but does nothing until
        // setTarget clears cancelled.
        if (cancelled || paused || target == null)
            return;
        if (advance())
            target.removeAnimator(this);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** One frame with repeats: true once the last play has ended. */
    protected boolean advance() {
        if (!playFrame())
            return false;
        // Example: repeatCount 2 plays three times, as played goes 0 to 1 to 2 at the first two
        // ends and the third end returns true. A negative count never ends.
        if (repeatCount < 0 || played < repeatCount) {
            played++;
            restart();
            return false;
        }
        return true;
    }

    /** One frame of one play: true when this play has ended. */
    protected boolean playFrame() {
        // Example: with duration 500, frame 0 gives progress 0, the from value, and frame 30 gives
        // 30*1000/(60*500) = 1, the to value. Math.min holds any later frame at the end value.
        float progress = duration <= 0 ? 1f : Math.min(1f, (float) (frame * 1000.0 / (FRAMES_PER_SECOND * duration)));
        frame++;
        if (!DELAY.equals(type))
            apply(from + (to - from) * progress);
        return progress >= 1f;
    }

    protected void restart() {
        frame = 0;
    }

    protected void apply(float value) {
        // Builds the setter name from type, for example Alpha gives setAlpha, and passes the value
        // as its only parameter.
        target.invoke("set" + type, new ParameterObject(value));
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

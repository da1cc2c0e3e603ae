/*
 * Chains AnimatorItems into a sequence that is itself an AnimatorItem. Its target's update calls
 * advance, whose playFrame steps only the current child. When that child has played all its own
 * repeats, it is reset and the next child begins. Past the last child, the group's play ends, and
 * AnimatorItem's repeat handling calls restart here, which returns the index to the first child.
 */
package com.theme.engine.core.element.timing;

import com.zendetor.config.ScriptSceneObject;

import java.util.ArrayList;

/**
 * Plays its animations one after another on its target, then repeatCount more times.
 */
public class AnimatorGroup extends AnimatorItem {
    public static final int EVENT_PAUSE = 0;
    public static final int EVENT_RESUME = 1;
    public static final int EVENT_RESTART = 2;

    private final ArrayList<AnimatorItem> items;
    private int index;

    public AnimatorGroup(ArrayList<AnimatorItem> items, int repeatCount) {
        super(null, 0, 0, 0);
        this.items = items;
        this.repeatCount = repeatCount;
    }

    @Override
    public void setTarget(ScriptSceneObject target) {
        super.setTarget(target);
        // Children share the group's target, so each child's apply calls that target's setters;
        // setTarget also resets each child's counters.
        for (AnimatorItem item : items)
            item.setTarget(target);
    }

    /** Pauses, resumes or restarts the group. */
    public void onEvent(int event) {
        if (event == EVENT_PAUSE) {
            // Pausing only stops update on the group; the children keep their frame counts and
            // continue from them on resume.
            setPaused(true);
        } else if (event == EVENT_RESUME) {
            setPaused(false);
        } else if (event == EVENT_RESTART) {
            // Clears the repeats played and returns to the first child.
            played = 0;
            restart();
        }
    }

    @Override
    protected boolean playFrame() {
        // An empty list ends every play on its first frame.
        if (index >= items.size())
            return true;
        AnimatorItem item = items.get(index);
        if (item.advance()) {
            // Reset the finished child so it plays again from its first frame on the group's next
            // repeat.
            item.played = 0;
            item.restart();
            index++;
        }
        return index >= items.size();
    }

    @Override
    protected void restart() {
        index = 0;
    }
}

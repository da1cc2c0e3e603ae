/*
 * Contract AnimatorItem implements: a holder sets the target, calls update once per frame, and may
 * cancel.
 */
package com.zendetor.theme.engine.config.animator;

import com.zendetor.config.ScriptSceneObject;

/**
 * Something a scene object updates once a frame while it holds it.
 */
public interface Animator {
    void setTarget(ScriptSceneObject target);

    void update();

    void cancel();
}

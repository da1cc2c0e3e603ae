// Stand-in for the engine's scene: the root node that an engine draws.
package com.cmcm.gl.engine.c3dengine.scene;

import android.view.MotionEvent;

import com.cmcm.gl.engine.c3dengine.EngineBase;

public class Scene extends SceneNode {

    public Scene(EngineBase engine) {
    }

    /** Returns the node under the touch, or null. */
    public SceneNode dispatchTouch(MotionEvent event) {
        return getHittingObjectTarget(event.getX(), event.getY(), true);
    }
}

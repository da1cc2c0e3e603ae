// Stand-in for the engine's bridge to a host game loop: the host's config and its touch feed.
package com.cmcm.gl.engine.c3dengine.render;

import android.view.MotionEvent;

public class GameBridge {

    /** Handed in by the host that renders a GameView. */
    public interface Config {
        void attach(TouchListener listener);

        void setRenderer(GLRenderer renderer);
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}

// Stand-in for the engine's lifecycle hooks: start tells the callback hub and asks for a frame.
package com.cmcm.gl.engine.c3dengine.lifecycle;

import com.cmcm.gl.engine.c3dengine.EngineBase;

public class EngineLifecycle {

    public static void attach(EngineBase engine) {
    }

    public static void start(EngineBase engine) {
        EngineBase.getCallbackHub().dispatchStart();
        engine.requestRender();
    }

    public static void onFrameFinished() {
    }
}

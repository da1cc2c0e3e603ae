// Stand-in for the engine's frame-counted widget that WidgetScheduler runs.
package com.cmcm.gl.engine.base;

public abstract class EngineWidget implements Runnable {
    /** Frames left until the widget runs. */
    public int framesLeft;
    /** 0: main thread, 1: render thread, 2: database thread. */
    public int runMode;
    /** Whether the countdown asks for frames. */
    public boolean needsRender;
}

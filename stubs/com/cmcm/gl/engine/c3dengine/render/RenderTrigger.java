// Stand-in for the engine's render trigger of a GameView: the host draws its own frames, so a request does nothing here.
package com.cmcm.gl.engine.c3dengine.render;

public class RenderTrigger {

    public static void requestRender() {
    }
}

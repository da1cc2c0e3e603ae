// Stand-in for the engine's GL state set-up: no GLES calls, so nothing to set.
package com.cmcm.gl.engine.glstate;

public class GlStateInitializer {

    public static void reset() {
    }

    public static void prepare() {
    }
}

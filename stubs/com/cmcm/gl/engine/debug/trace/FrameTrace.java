// Stand-in for the engine's frame tracer: marks nothing.
package com.cmcm.gl.engine.debug.trace;

public class FrameTrace {

    public static void mark(String label) {
    }
}

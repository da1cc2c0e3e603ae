// Stand-in for the engine's shader tracer: traces nothing.
package com.cmcm.gl.engine.shader.debug;

public class Tracer {

    public static void trace(String tag) {
    }
}

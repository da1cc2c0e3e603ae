// Stand-in for the engine's custom shader program: keeps its GLSL sources; compiles nothing.
package com.cmcm.gl.engine.shader.program;

public class Program {
    public final String vertexSource;
    public final String fragmentSource;

    public Program(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}

// Stand-in for the engine's custom shader program: takes its GLSL sources and compiles nothing.
package com.cmcm.gl.engine.shader.program;

public class Program {
    public Program(String vertexSource, String fragmentSource) {
    }
}

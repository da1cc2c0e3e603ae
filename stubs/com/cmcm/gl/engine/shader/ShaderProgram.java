// Stand-in for the engine's shader program: takes its GLSL sources and compiles nothing.
package com.cmcm.gl.engine.shader;

public class ShaderProgram {
    public ShaderProgram(String vertexSource, String fragmentSource) {
    }
}

// Stand-in for the engine's shader program: keeps its GLSL sources; compiles nothing.
package com.cmcm.gl.engine.shader;

public class ShaderProgram {
    public final String vertexSource;
    public final String fragmentSource;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}

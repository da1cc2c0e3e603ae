// Stand-in for the engine's shader types: a pair of shader resource ids, compiled by nothing here.
package com.cmcm.gl.engine.shader;

public class ShaderTypes {

    public static class ShaderPair {
        public ShaderPair(int vertexId, int fragmentId) {
        }
    }
}

// Stand-in for the engine's shader types: a pair of shader resource ids.
package com.cmcm.gl.engine.shader;

public class ShaderTypes {

    public static class ShaderPair {
        public final int vertexId;
        public final int fragmentId;

        public ShaderPair(int vertexId, int fragmentId) {
            this.vertexId = vertexId;
            this.fragmentId = fragmentId;
        }
    }
}

// Stand-in for the engine's shader factory: holds no GL state.
package com.cmcm.gl.engine.shader;

public class ShaderFactory {
}

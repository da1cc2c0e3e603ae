// Stand-in for the engine's shader variable names: holds no GL state.
package com.cmcm.gl.engine.shader;

public class ShaderVarNames {
}

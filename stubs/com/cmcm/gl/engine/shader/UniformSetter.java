// Stand-in for the engine's shader uniform setter: holds no GL state.
package com.cmcm.gl.engine.shader;

public class UniformSetter {
}

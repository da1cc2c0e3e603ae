// Stand-in for the engine's shader buffer setter: holds no GL state.
package com.cmcm.gl.engine.shader;

public class BufferSetter {
}

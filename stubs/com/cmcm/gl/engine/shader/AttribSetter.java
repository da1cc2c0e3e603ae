// Stand-in for the engine's shader attribute setter: holds no GL state.
package com.cmcm.gl.engine.shader;

public class AttribSetter {
}

// Stand-in for the engine's shader texture setter: holds no GL state.
package com.cmcm.gl.engine.shader;

public class TextureSetter {
}

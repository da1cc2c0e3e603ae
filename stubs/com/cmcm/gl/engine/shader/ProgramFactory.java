// Stand-in for the engine's shader program factory: holds no GL state.
package com.cmcm.gl.engine.shader;

public class ProgramFactory {
}

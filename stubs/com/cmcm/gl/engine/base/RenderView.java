// Stand-in for the engine's GL view type that RenderHost hands out.
package com.cmcm.gl.engine.base;

public interface RenderView {
}

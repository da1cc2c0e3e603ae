/*
 * Lets callers reach a renderer's RenderView without depending on the renderer's class.
 */
package com.cmcm.gl.engine.c3dengine;

import com.cmcm.gl.engine.base.RenderView;

public interface RenderHost {
    public RenderView getGlView();
}

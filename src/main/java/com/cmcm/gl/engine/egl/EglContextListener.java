/*
 * Callback for holders of state tied to an EGL context, run when that context is recycled.
 */
package com.cmcm.gl.engine.egl;

public interface EglContextListener {
	public void onEGLContextRecycle();
}

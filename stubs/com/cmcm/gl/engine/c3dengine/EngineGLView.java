// Stand-in for the engine's GLSurfaceView: starts no GL thread; a requested frame runs the renderer on the main looper.
package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.cmcm.gl.engine.base.RenderView;

public class EngineGLView extends GLSurfaceView implements RenderView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Renderer renderer;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean paused;
    private boolean surfaceCreated;
    private boolean framePending;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePending = false;
            if (renderer == null || paused) {
                return;
            }
            if (!surfaceCreated) {
                createSurface(getWidth(), getHeight());
            }
            renderer.onDrawFrame(null);
            if (renderMode == RENDERMODE_CONTINUOUSLY) {
                requestRender();
            }
        }
    };

    public EngineGLView(Context context) {
        super(context);
    }

    private void createSurface(int width, int height) {
        surfaceCreated = true;
        renderer.onSurfaceCreated(null, null);
        if (width > 0 && height > 0) {
            renderer.onSurfaceChanged(null, width, height);
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Unlike GLSurfaceView, whose renderer runs on its own GL thread with a real GL10 and
     * EGLConfig, this stub posts at most one pending frame to the main looper and passes the
     * renderer null for both.
     */
    @Override
    public void requestRender() {
        if (renderer != null && !paused && !framePending) {
            framePending = true;
            handler.post(frame);
        }
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (renderer != null) {
            if (surfaceCreated) {
                renderer.onSurfaceChanged(null, w, h);
            } else {
                createSurface(w, h);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        requestRender();
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        requestRender();
        // GLSurfaceView calls finishDrawing only after a frame has been drawn; this stub runs it
        // at once, before the posted frame.
        finishDrawing.run();
    }
}

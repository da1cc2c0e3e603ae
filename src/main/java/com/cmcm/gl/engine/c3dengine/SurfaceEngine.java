/*
 * Engine variant that owns an EngineGLView. The constructor creates the view, a Scene and a
 * GLRenderer, gives the scene to the renderer, and gives the renderer to the view. The view draws
 * only on request, so resume and requestRender drive drawing. pause and resume forward to the
 * view, and detachView removes the view from its parent when it has one.
 */
package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cmcm.gl.engine.c3dengine.render.GLRenderer;
import com.cmcm.gl.engine.c3dengine.scene.Scene;
import com.cmcm.gl.engine.c3dengine.scene.SceneNode;

/**
 * This is a self-contained Graphics Engine which has its own GLView and Scene.
 */
public class SurfaceEngine extends EngineBase {

    private final EngineGLView glView;
    private final GLRenderer renderer;
    private final Scene scene;

    public SurfaceEngine(Context context) {
        super(context);

        this.glView = createGlView(context);
        this.scene = new Scene(this);
        this.renderer = new GLRenderer(this);

        this.renderer.setScene(this.scene);
        // This must come after createGlView, because GLSurfaceView accepts the client version and
        // config chooser only before setRenderer.
        this.glView.setRenderer(this.renderer);
    }

    public void detachView() {
        ViewGroup parent = (ViewGroup) glView.getParent();
        if (parent != null) parent.removeView(glView);
    }

    public void pause() {
        this.glView.onPause();
    }

    public void resume() {
        this.glView.onResume();
        // In when-dirty mode the resumed view would show nothing new until a render is requested,
        // so one is queued here.
        requestRender();
    }

    @Override
    public RenderHost getRenderer() {
        return this.renderer;
    }

    protected EngineGLView createGlView(Context context) {
        EngineGLView glView = new EngineGLView(context);

        // Pick an EGLConfig with RGB565 color, no alpha, 16-bit depth, 8-bit stencil,
        // using OpenGL ES 2.0.
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glView.getHolder().setFormat(PixelFormat.RGB_565);
        // Keeps the EGL context across pause where the device allows it, so GL resources need not
        // be rebuilt on resume.
        glView.setPreserveEGLContextOnPause(true);

        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        return glView;
    }

    public void setScene(SceneNode rootNode) {
        while (scene.children().size() > 0) {
            scene.removeChildAt(0);
        }
        scene.addChild(rootNode);
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public void requestRender() {
        glView.requestRender();
    }

    @Override
    public SurfaceView getSurfaceView() {
        return this.glView;
    }

    @Override
    public void onPause() {
    }
}

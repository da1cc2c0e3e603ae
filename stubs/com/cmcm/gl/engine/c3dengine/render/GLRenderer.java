// Stand-in for the engine's renderer: draws nothing, but runs each frame's task queue, scheduler and scene.
package com.cmcm.gl.engine.c3dengine.render;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.cmcm.gl.engine.FpsCounter;
import com.cmcm.gl.engine.RendererDebug;
import com.cmcm.gl.engine.base.RenderView;
import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.c3dengine.RenderHost;
import com.cmcm.gl.engine.c3dengine.scene.RenderParams;
import com.cmcm.gl.engine.c3dengine.scene.Scene;
import com.cmcm.gl.engine.shader.ShaderInitializer;
import com.cmcm.gl.engine.task.GlTaskQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements RenderHost, GLSurfaceView.Renderer {
    private final EngineBase engine;
    private final RenderParams params = new RenderParams();
    private Scene scene;

    public GLRenderer(EngineBase engine) {
        this.engine = engine;
        GlTaskQueue.createTaskList();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public RenderView getGlView() {
        SurfaceView view = engine.getSurfaceView();
        return view instanceof RenderView ? (RenderView) view : null;
    }

    /** A new EGL context: shaders are built again and the resources of the old one are reset. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ShaderInitializer.initAll();
        GlTaskQueue.markDirty();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        engine.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        EngineBase.markFrame();
        FpsCounter.onFrame();
        RendererDebug.beginFrame();
        GlTaskQueue.runTasks();
        RendererDebug.startGlTimer();
        EngineBase.getScheduler().runFrame();
        if (scene != null) {
            scene.prepare(params);
            scene.dispatchDraw();
        }
        RendererDebug.endFrame();
    }
}

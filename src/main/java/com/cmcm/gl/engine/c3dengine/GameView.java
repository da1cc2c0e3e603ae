/*
 * Engine variant without a view of its own. It builds a GLRenderer and a Scene, then hands itself
 * and the renderer to a GameBridge.Config, which can deliver touches through onTouch. Each touch
 * goes first to the scene and then to an optional extra listener. getInstance keeps one shared
 * instance; on later calls it ignores the new context and only re-runs setup with the new config.
 * Render requests go through RenderTrigger instead of a view.
 */
package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.cmcm.gl.engine.c3dengine.render.GLRenderer;
import com.cmcm.gl.engine.c3dengine.render.GameBridge;
import com.cmcm.gl.engine.c3dengine.render.RenderTrigger;
import com.cmcm.gl.engine.c3dengine.scene.Scene;
import com.cmcm.gl.engine.c3dengine.scene.SceneNode;

public class GameView extends EngineBase implements GameBridge.TouchListener {

    private final GLRenderer renderer;
    private final Scene scene;
    private GameBridge.TouchListener touchListener;

    public GameView(Context context, GameBridge.Config config) {
        super(context);

        renderer = new GLRenderer(this);
        renderer.setScene(scene = new Scene(this));

        setup(config);
    }

    private static GameView instance;
    public static GameView getInstance(Context context, GameBridge.Config config) {
        if (instance == null) {
            instance = new GameView(context, config);
        } else {
            instance.setup(config);
        }

        return instance;
    }

    @Override
    public RenderHost getRenderer() {
        return renderer;
    }

    @Override
    public void requestRender() {
        RenderTrigger.requestRender();
    }

    @Override
    public SurfaceView getSurfaceView() {
        return null;
    }

    @Override
    public void onTouch(MotionEvent event) {
        scene.dispatchTouch(event);
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    public void setup(GameBridge.Config config) {
        config.attach(this);
        config.setRenderer(renderer);
    }

    public void setTouchListener(GameBridge.TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Removes the child at index 0 until none remain, then adds rootNode, so rootNode replaces
     * whatever the scene held.
     */
    public void setScene(SceneNode rootNode) {
        while (scene.children().size() > 0) {
            scene.removeChildAt(0);
        }

        scene.addChild(rootNode);
    }

    @Override
    public void onPause() {}
}

// Stand-in for the camera preview of the 3D engine: it keeps facing, preview size, fps and colour effect, and acts as on a machine with no camera.
package com.zendetor.theme.script.config.render;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

public class CameraController extends SceneObject {
    public final int previewWidth;
    public final int previewHeight;
    public final boolean opened;
    public final int maxFps;
    public boolean frontCamera;
    public String colorEffect;
    public boolean paused;
    public int rotation;

    public CameraController(int previewWidth, int previewHeight, boolean opened, boolean frontCamera, int maxFps, String colorEffect) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.opened = opened;
        this.frontCamera = frontCamera;
        this.maxFps = maxFps;
        this.colorEffect = colorEffect;
    }

    public void pause() {
        paused = true;
    }

    /** With no camera there is no preview to restart. */
    public void resume() {
        paused = false;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setColorEffect(String effect) {
        colorEffect = effect;
    }

    /** Turns the preview a quarter. */
    public void rotate() {
        rotation = (rotation + 90) % 360;
    }

    /** No camera: no picture is taken. */
    public boolean takePicture() {
        return false;
    }
}

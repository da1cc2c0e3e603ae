/*
 * Shared base for engine front ends. The constructor records itself and the application context in
 * static fields, passes itself to EngineLifecycle.attach, measures the screen to centre Viewport,
 * and creates the scheduler, texture manager and callback hub that the static getters then expose
 * process-wide. Because these fields are static, constructing a second engine replaces the first
 * one's instance, scheduler, texture manager and hub for every caller. Subclasses supply the
 * renderer, surface view, render requests and pause handling. The frame count, frame timestamp and
 * main-thread id are static values set from outside through setFrameCount, markFrame and
 * setMainThreadId.
 */
package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.cmcm.gl.engine.c3dengine.display.ScreenInfo;
import com.cmcm.gl.engine.c3dengine.lifecycle.EngineLifecycle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Entrance and Foundation API for the graphics engine layer.
 */
public abstract class EngineBase {

    public static final String TAG = "CEngine";

    /**
     * Holds the application context rather than the one passed in, which may be an Activity, so
     * the static field keeps only the longer-lived context.
     */
    private static Context appContext;
    private static EngineBase instance;
    private static WidgetScheduler widgetScheduler;
    private static TextureManager textureManager;
    private static CallbackHub mainCallbackHub;

    private static int frameCount;
    private static long startTime;
    /**
     * Stays 0 until setMainThreadId runs; isMainThread compares the current thread's id against
     * whatever value is stored here.
     */
    private static long mainThreadId;
    protected final Handler handler;

    /**
     * The centre of the viewport in surface pixels, set from the screen and again whenever the
     * surface size changes.
     */
    public static class Viewport {
        public static float centerX;
        public static float centerY;
    }

    public EngineBase(Context context) {
        instance = this;
        appContext = context.getApplicationContext();
        EngineLifecycle.attach(this);
        // Bound to the constructing thread's looper. postCancelable delays act on this handler.
        handler = new Handler();
        ScreenInfo.init(context);
        // For example, a 1080x1920 screen gives a centre of (540, 960); float division keeps the
        // half pixel for odd sizes, so a width of 1081 gives 540.5.
        Viewport.centerX = ScreenInfo.width / 2f;
        Viewport.centerY = ScreenInfo.height / 2f;

        widgetScheduler = new WidgetScheduler(this);

        textureManager = new TextureManager();

        mainCallbackHub = new CallbackHub();
    }

    /**
     * Returns null before any engine is constructed; otherwise returns the renderer of the most
     * recently constructed engine.
     */
    public static RenderHost getCurrentRenderer() {
        if(instance != null) {
            return instance.getRenderer();
        }

        return null;
    }

    abstract public RenderHost getRenderer();

    public void start() {
        EngineLifecycle.start(this);
    }

    /**
     * The new surface size can differ from the screen size used in the constructor, so the centre
     * is recomputed here; overrides need to call this to keep ScreenInfo and Viewport in step.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        ScreenInfo.setSurfaceSize(width, height);
        Viewport.centerX = width / 2f;
        Viewport.centerY = height / 2f;
    }

    public abstract void requestRender();

    public abstract void onPause();

    public abstract SurfaceView getSurfaceView();

    public Handler getHandler() {
        return handler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static void setMainThreadId(long mainThreadId) {
        EngineBase.mainThreadId = mainThreadId;
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == getMainThreadId();
    }

    public static TextureManager getTextureManager() {
        return textureManager;
    }

    public static void setFrameCount(int count) {
        frameCount = count;
    }

    public static int getFrameCount() {
        return frameCount;
    }

    /**
     * Adds one to the count and stamps the current wall-clock time, which getStartTimeMillis
     * returns until the next call.
     */
    public static void markFrame() {
        frameCount += 1;
        startTime = System.currentTimeMillis();
    }

    public static long getStartTimeMillis() {
        return startTime;
    }

    public static Context getContext() {
        return appContext;
    }

    public static WidgetScheduler getScheduler() {
        return widgetScheduler;
    }

    /**
     * Does nothing until an engine exists; otherwise it delegates to the latest instance's
     * onPause.
     */
    public static void pauseEngine() {
        if (instance != null) {
            instance.onPause();
        }
    }

    public static CallbackHub getCallbackHub() {
        return mainCallbackHub;
    }

}

/*
 * Abstract 3D container that implements every GLObject3dView.IObject3dView lifecycle callback with
 * an empty body, so subclasses override only the ones they need. Drawing goes through
 * drawOnGlThread, which wraps the subclass's drawContent in a Runnable and hands it to the engine
 * scheduler instead of drawing at once. Tracer.trace is called with the same tag immediately
 * before and after drawContent, bracketing each scheduled draw.
 */
package com.cmcm.gl.engine.widget;

import com.cmcm.gl.engine.c3dengine.base.Object3dContainer;
import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.shader.debug.Tracer;
import com.cmcm.gl.widget.GLObject3dView;

public abstract class Widget3dContainer extends Object3dContainer implements GLObject3dView.IObject3dView {

    /**
     * Label passed to Tracer.trace around each scheduled drawContent call.
     */
    private String tag = "Widget3dContainer";
    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onPause()
     */
    @Override
    public void onPause() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onResume()
     */
    @Override
    public void onResume() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onStart()
     */
    @Override
    public void onStart() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onStop()
     */
    @Override
    public void onStop() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onPageChange()
     */
    @Override
    public void onPageChange() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onRemove()
     */
    @Override
    public void onRemove() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onPageBeginMoving()
     */
    @Override
    public void onPageBeginMoving() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onPageEndMoving()
     */
    @Override
    public void onPageEndMoving() {

    }

    /* (non-Javadoc)
     * @see com.cmcm.gl.widget.GLObject3dView.IObject3dView#onDestroy()
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Draws nothing directly: it queues a Runnable on EngineBase.getScheduler(), so drawContent
     * runs later when the scheduler runs it, and each call queues one more draw.
     */
    protected void drawOnGlThread(){

        EngineBase.getScheduler().addTask(new Runnable() {
            @Override
            public void run() {
                // Paired with the call after drawContent; if drawContent throws, that second call
                // is skipped.
                Tracer.trace(tag);
                drawContent();
                Tracer.trace(tag);
            }
        });

    }

    /**
     * Subclass drawing, called only from the Runnable queued by drawOnGlThread, on whatever thread
     * the scheduler uses.
     */
    protected abstract void drawContent();

}

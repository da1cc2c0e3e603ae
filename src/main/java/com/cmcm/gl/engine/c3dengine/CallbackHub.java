/*
 * Holds at most one Callback and forwards start, stop, pause, resume and event calls to it; each
 * dispatch method does nothing while no listener is set.
 */
package com.cmcm.gl.engine.c3dengine;

public class CallbackHub {
    public interface Callback {
        public void onStart();
        public void onStop();

        public void onEvent(String xml, int id, int param, int x);

        public void onPause();
        public void onResume();
    }

    private Callback listener;

    public void dispatchStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void dispatchStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Replaces any earlier listener, so only one receives calls; passing null turns every later
     * dispatch into a no-op.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void dispatchEvent(String xml, int id, int param, int x) {
        if (listener != null) {
            listener.onEvent(xml, id, param, x);
        }
    }

    public void dispatchPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    public void dispatchResume() {
        if (listener != null) {
            listener.onResume();
        }
    }
}

/*
 * Groups the listener interfaces for touch, icon drag and desktop effect events, with a Dispatcher
 * that keeps lists of drag and effect listeners. The dispatch methods call every listener in the
 * order it was added, and a boolean picks the start or the end callback. Touch listeners have no
 * list in the Dispatcher.
 */
package com.zendetor.theme.engine;

import java.util.ArrayList;

/**
 * The launcher events a theme's scene objects listen to, and the dispatcher that tells them.
 */
public class EventListeners {

    public interface TouchListener {
        void touchDown(float x, float y);

        void touchMove(float x, float y);

        void touchUp(float x, float y);
    }

    public interface IconDragListener {
        void onDragStart();

        void onDragEnd();
    }

    public interface DesktopEffectListener {
        void onEffectStart();

        void onEffectEnd();
    }

    /** Handed out by ThemeHost; the launcher calls its dispatch methods. */
    public static class Dispatcher {
        private final ArrayList<IconDragListener> dragListeners = new ArrayList<>();
        private final ArrayList<DesktopEffectListener> effectListeners = new ArrayList<>();

        public void addIconDragListener(IconDragListener listener) {
            // Duplicates are not checked: a listener added twice is called twice per event, and
            // there is no method to remove one.
            dragListeners.add(listener);
        }

        public void addDesktopEffectListener(DesktopEffectListener listener) {
            effectListeners.add(listener);
        }

        public void dispatchIconDrag(boolean start) {
            // Iterating a copy lets a listener add listeners during dispatch without a
            // ConcurrentModificationException; those added then are first called on the next
            // dispatch.
            for (IconDragListener l : new ArrayList<>(dragListeners)) {
                if (start)
                    l.onDragStart();
                else
                    l.onDragEnd();
            }
        }

        public void dispatchDesktopEffect(boolean start) {
            for (DesktopEffectListener l : new ArrayList<>(effectListeners)) {
                if (start)
                    l.onEffectStart();
                else
                    l.onEffectEnd();
            }
        }
    }
}

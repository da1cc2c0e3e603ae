// Stand-in for the engine's object pool: released objects are handed out again before new ones are made.
package com.cmcm.gl.engine.util;

import java.util.ArrayList;

public abstract class ObjectPool {
    private final ArrayList<Object> free = new ArrayList<Object>();

    public abstract Object create();

    public synchronized Object acquire() {
        return free.isEmpty() ? create() : free.remove(free.size() - 1);
    }

    public synchronized void release(Object object) {
        if (object != null) {
            free.add(object);
        }
    }
}

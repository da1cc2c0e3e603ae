// Stand-in for the engine's resource map: values under weakly held keys; the values of collected keys are handed back once.
package com.cmcm.gl.engine.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StateHolder<K, V> {
    private final ReferenceQueue<K> queue = new ReferenceQueue<K>();
    private final HashMap<Key<K>, V> map = new HashMap<Key<K>, V>();
    private final ArrayList<V> released = new ArrayList<V>();

    /** Keys compare by identity. */
    private static class Key<K> extends WeakReference<K> {
        private final int hash;

        Key(K key, ReferenceQueue<K> queue) {
            super(key, queue);
            hash = System.identityHashCode(key);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            Object key = get();
            return key != null && o instanceof Key && ((Key<?>) o).get() == key;
        }
    }

    private void expunge() {
        for (Object ref; (ref = queue.poll()) != null; ) {
            V value = map.remove(ref);
            if (value != null) {
                released.add(value);
            }
        }
    }

    public synchronized void put(K key, V value) {
        expunge();
        map.put(new Key<K>(key, queue), value);
    }

    public synchronized int size() {
        expunge();
        return map.size();
    }

    /** A copy of the values whose keys are still alive. */
    public synchronized List<V> values() {
        expunge();
        return new ArrayList<V>(map.values());
    }

    public synchronized Set<Map.Entry<K, V>> entrySet() {
        expunge();
        Set<Map.Entry<K, V>> entries = new LinkedHashSet<Map.Entry<K, V>>();
        for (Map.Entry<Key<K>, V> e : map.entrySet()) {
            K key = e.getKey().get();
            if (key != null) {
                entries.add(new AbstractMap.SimpleEntry<K, V>(key, e.getValue()));
            }
        }
        return entries;
    }

    /** The values whose keys were collected since the last call. */
    public synchronized List<V> getReleasedValues() {
        expunge();
        List<V> result = new ArrayList<V>(released);
        released.clear();
        return result;
    }
}

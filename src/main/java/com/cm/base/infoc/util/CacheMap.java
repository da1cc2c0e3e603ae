/*
 * Declares a HashMap subclass that adds no fields or methods of its own.
 */
package com.cm.base.infoc.util;

import java.util.HashMap;

public class CacheMap<K, V> extends HashMap<K, V> {
}

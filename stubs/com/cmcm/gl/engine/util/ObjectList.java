// Stand-in for the engine's object list: a plain ArrayList.
package com.cmcm.gl.engine.util;

import java.util.ArrayList;

public class ObjectList<T> extends ArrayList<T> {
}

package com.jallero.engine.scene;

/**
 * The object a launcher makes for one theme.
 */
public class ThemeHost {
}

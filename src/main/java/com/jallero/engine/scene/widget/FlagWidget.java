/*
 * Holds a flag widget's size and the cell width gridUnit, fixed at construction and never changed
 * here.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The Flag node, a waving cloth of grid cells gridUnit wide; it keeps gridUnit for the engine that
 * draws the cloth.
 */
public class FlagWidget extends SizedWidget {
    private final int gridUnit;

    public FlagWidget(ThemeHost host, float width, float height, int gridUnit) {
        super(host, width, height);
        this.gridUnit = gridUnit;
    }
}

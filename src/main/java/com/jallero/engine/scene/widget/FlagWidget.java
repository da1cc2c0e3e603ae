package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The Flag node, a waving cloth of grid cells gridUnit wide.
 */
public class FlagWidget extends SizedWidget {
    public FlagWidget(ThemeHost host, float width, float height, int gridUnit) {
        super(host, width, height);
    }
}

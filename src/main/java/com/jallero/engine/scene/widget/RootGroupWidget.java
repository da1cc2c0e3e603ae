/*
 * A GroupWidget that adds no behaviour; it differs from GroupWidget only in its type.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The RootGroup node: the group at the top of a scene, the one a frame draws.
 */
public class RootGroupWidget extends GroupWidget {
    public RootGroupWidget(ThemeHost host) {
        super(host);
    }
}

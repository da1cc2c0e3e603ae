package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The PhysicsWorld node; its config names the world's settings file and setSize its extent.
 */
public class PhysicsWorldWidget extends SizedWidget {
    public final String config;

    public PhysicsWorldWidget(ThemeHost host, String config) {
        super(host, -1, -1);
        this.config = config;
    }

    public int sizeWidth = -1;
    public int sizeHeight = -1;

    public void setSize(int width, int height) {
        sizeWidth = width;
        sizeHeight = height;
    }
}

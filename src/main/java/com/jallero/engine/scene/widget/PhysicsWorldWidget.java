/*
 * A sized widget at the engine's default size that stores a world config name and a separate width
 * and height.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The PhysicsWorld node; its config names the world's settings file and setSize its extent. It
 * keeps both for the engine that simulates the world.
 */
public class PhysicsWorldWidget extends SizedWidget {
    private final String config;
    /**
     * This width and height are separate from the SizedWidget size, which stays -1, -1. Both are 0
     * until setSize is called.
     */
    private int width;
    private int height;

    public PhysicsWorldWidget(ThemeHost host, String config) {
        super(host, -1, -1);
        this.config = config;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

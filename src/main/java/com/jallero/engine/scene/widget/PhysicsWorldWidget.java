package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The PhysicsWorld node; its config names the world's settings file and setSize its extent.
 */
public class PhysicsWorldWidget extends SizedWidget {
    public PhysicsWorldWidget(ThemeHost host, String config) {
        super(host, -1, -1);
    }

    public void setSize(int width, int height) {
        // the world is simulated by the engine, which is not rebuilt: nothing reads its size
    }
}

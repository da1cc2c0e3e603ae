package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The Model node of type DAE, with its animation mode (null when absent).
 */
public class DaeModel extends ObjModel {
    public final String animationMode;

    public DaeModel(ThemeHost host, String modelFile, String animationMode) {
        super(host, modelFile);
        this.animationMode = animationMode;
    }
}

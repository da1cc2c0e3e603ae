/*
 * Keeps an animation mode string, fixed at construction, beside the parsed model that the ObjModel
 * constructor loads from modelFile.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The Model node of type DAE; it keeps the animation mode for the engine that plays the model's
 * animation.
 */
public class DaeModel extends ObjModel {
    private final String animationMode;

    public DaeModel(ThemeHost host, String modelFile, String animationMode) {
        super(host, modelFile);
        this.animationMode = animationMode;
    }
}

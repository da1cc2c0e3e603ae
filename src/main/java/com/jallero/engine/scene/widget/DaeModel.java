package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ThemeHost;

/**
 * The Model node of type DAE; the engine that plays its animation mode is not rebuilt.
 */
public class DaeModel extends ObjModel {
    public DaeModel(ThemeHost host, String modelFile, String animationMode) {
        super(host, modelFile);
    }
}

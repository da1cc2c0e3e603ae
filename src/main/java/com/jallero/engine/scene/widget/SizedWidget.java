/*
 * Base for the effect widgets. It wraps a SceneObject of the given size in a TextureDrawable and
 * offers one parameter step, applyParameters, which forwards to the texture drawable's
 * applyParams.
 */
package com.jallero.engine.scene.widget;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.ScriptSceneObject;
import com.zendetor.config.TextureDrawable;

import java.util.Map;

/**
 * A textured widget drawn by an engine effect of the given size (-1: the engine's default); the
 * base of the effect widgets NodeFactory makes. Their parameters are the texture drawable's.
 */
public class SizedWidget extends TextureDrawable {
    public SizedWidget(ThemeHost host, float width, float height) {
        super(host, new SceneObject(width, height));
    }

    /** Every caller hands a SizedWidget, which is a TextureDrawable. */
    public static ScriptSceneObject applyParameters(Map<String, String> params, ScriptSceneObject widget) {
        // The cast throws ClassCastException when widget is not a TextureDrawable.
        return applyParams(params, (TextureDrawable) widget);
    }
}

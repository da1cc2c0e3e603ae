/*
 * Makes a TextureDrawable whose engine object is a new SceneObject of the given width and height,
 * with the host passed on to TextureDrawable.
 */
package com.zendetor.config;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.jallero.engine.scene.ThemeHost;

/**
 * A textured plane of the given size: the Image node and AnimationFactory's Image.
 */
public class ImageSprite extends TextureDrawable {
    public ImageSprite(ThemeHost host, float width, float height) {
        super(host, new SceneObject(width, height));
    }
}

/*
 * Thin instance wrapper that forwards texture creation, update and release to the static
 * EglResourceBinder, reached through EngineBase.getTextureManager().
 */
package com.cmcm.gl.engine.c3dengine;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture.ProgramHandle;
import com.cmcm.gl.engine.resource.EglResourceBinder;

public class TextureManager {
    public ProgramHandle createTexture(Bitmap bitmap) {
        return EglResourceBinder.createTexture(bitmap);
    }

    public void recycleTexture(ProgramHandle texture) {
        EglResourceBinder.releaseTexture(texture);
    }

    public void updateTexture(ProgramHandle texture, Bitmap bitmap) {
        EglResourceBinder.updateTexture(texture, bitmap);
    }
}

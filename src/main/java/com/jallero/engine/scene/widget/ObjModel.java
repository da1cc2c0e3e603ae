/*
 * Builds a textured drawable from a model file. A ModelParser reads the file through the host's
 * resource loader and loads each texture it asks for as a bitmap, and the parsed model then
 * becomes the drawable's scene.
 */
package com.jallero.engine.scene.widget;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.model.loader.ModelParser;
import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.TextureDrawable;

/**
 * The Model node of type OBJ: the model file, parsed, with its textures from the theme folder.
 */
public class ObjModel extends TextureDrawable {
    public ObjModel(ThemeHost host, String modelFile) {
        super(host);
        ModelParser model = new ModelParser() {
            @Override
            public Bitmap loadTexture(String path) {
                return owner.getResourceLoader().loadBitmap(path);
            }
        };
        // A model that fails to parse stays empty.
        try {
            model.parse(host.getResourceLoader().openFile(modelFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setScene runs even after a failed parse, so the drawable always gets a scene.
        setScene(model);
    }
}

// Stand-in for the engine's media layer: keeps its size, scale type and the descriptor of its source; plays nothing.
package com.cmcm.gl.engine.c3dengine.widget.media;

import android.content.res.AssetFileDescriptor;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

import java.io.FileDescriptor;

public class MediaLayer extends SceneObject {

    public interface Source {
        FileDescriptor getFileDescriptor();

        AssetFileDescriptor getAssetDescriptor();

        void close();
    }

    private Source source;
    private FileDescriptor descriptor;
    private String scaleType;

    public MediaLayer(float layerWidth, float layerHeight) {
        super(layerWidth, layerHeight);
    }

    public boolean elementVisible() {
        return visible() && alpha() > 0;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void attach() {
        if (source != null) {
            descriptor = source.getFileDescriptor();
        }
    }

    public void release() {
        if (source != null) {
            source.close();
        }
        descriptor = null;
    }

    /** Opens the source again from its start. */
    public void reset() {
        release();
        attach();
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void resize(float layerWidth, float layerHeight) {
        size(layerWidth, layerHeight);
    }
}

package com.zendetor.config;

import android.content.res.AssetFileDescriptor;

import com.cmcm.gl.engine.c3dengine.widget.media.MediaLayer;
import com.jallero.engine.scene.ThemeHost;
import com.zendetor.theme.script.util.display.ScreenSize;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * Script element that hosts a media layer and supplies it with a file descriptor for a theme resource.
 */
public class FileMediaSource extends TextureDrawable implements MediaLayer.Source {
    public static final String SCALE_TYPE_KEY = "scaleType";

    private FileInputStream stream;
    private MediaLayer layer;
    private String path;

    public FileMediaSource(ThemeHost host, float width, float height, final String path) {
        super(host);
        this.path = path;
        // This layer always reports itself visible.
        this.layer = new MediaLayer(width, height) {
            @Override
            public boolean elementVisible() {
                return true;
            }

            @Override
            public void onDrawStart() {
                super.onDrawStart();
                // A size of -1 x -1 means the layer fills the screen
                if (width == -1f && height == -1f) {
                    // Runs on every draw start, so a full-screen layer follows the current screen
                    // size.
                    resize(ScreenSize.width, ScreenSize.height);
                }
            }
        };
        this.layer.setSource(this);
        setScene(this.layer);
    }

    @Override
    public void onAttach() {
        this.layer.attach();
    }

    @Override
    public void onDestroy() {
        this.layer.release();
    }

    @Override
    public void onReset() {
        this.layer.reset();
    }

    @Override
    public ParameterObject invoke(String fnName, ParameterObject... args) {
        return super.invoke(fnName, args);
    }

    /**
     * Applies the scale type of the media layer, if the parameters contain one.
     *
     * @param state A map of parameters; the key read is <code>scaleType</code>.
     */
    public void setScaleType(Map<String, String> state) {
        // An absent key leaves the current scale type unchanged.
        if (state.containsKey(SCALE_TYPE_KEY)) {
            this.layer.setScaleType(state.get(SCALE_TYPE_KEY));
        }
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        try {
            // The stream is kept in a field because its descriptor stays valid only while the
            // stream is open; close() releases it, and the stream of an earlier call is closed
            // first. A stream that is not a FileInputStream is closed and yields null.
            InputStream in = context.getResourceManager().open(path);
            if (in != null) {
                close();
                if (!(in instanceof FileInputStream)) {
                    in.close();
                    return null;
                }
                stream = (FileInputStream) in;
                return stream.getFD();
            }
        } catch (Exception e) {
            // no descriptor available; fall through to null
        }
        return null;
    }

    @Override
    public AssetFileDescriptor getAssetDescriptor() {
        return null;
    }

    @Override
    public void close() {
        // Clearing the field afterwards makes a second close a no-op.
        if (null != stream) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stream = null;
        }
    }
}

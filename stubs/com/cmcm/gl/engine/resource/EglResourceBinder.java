// Stand-in for the engine's texture binder: hands out texture ids and counts their memory; uploads nothing to GL.
package com.cmcm.gl.engine.resource;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cmcm.gl.engine.egl.EglContextListener;
import com.cmcm.gl.engine.egl.EglResourceManager;
import com.cmcm.gl.engine.texture.ProgramHandle;

import java.util.ArrayList;
import java.util.HashMap;

public class EglResourceBinder {
    private static int nextId = 1;
    private static final HashMap<Integer, ProgramHandle> live = new HashMap<Integer, ProgramHandle>();
    /** Released handles whose deletion waits for releaseAll on the GL thread. */
    private static final ArrayList<ProgramHandle> released = new ArrayList<ProgramHandle>();
    /** The ids of a lost context are forgotten with it. */
    private static final EglContextListener contextListener = new EglContextListener() {
        @Override
        public void onEGLContextRecycle() {
            synchronized (live) {
                live.clear();
                released.clear();
            }
        }
    };

    static {
        EglResourceManager.addListener(contextListener);
    }

    public static ProgramHandle createTexture(Bitmap bitmap) {
        ProgramHandle handle = new ProgramHandle(0, true);
        uploadTexture(handle, bitmap, false);
        return handle;
    }

    public static void updateTexture(ProgramHandle handle, Bitmap bitmap) {
        uploadTexture(handle, bitmap, false);
    }

    /** Gives the handle an id on first upload and takes the bitmap's size; recycle frees the bitmap after. */
    public static void uploadTexture(ProgramHandle handle, Bitmap bitmap, boolean recycle) {
        synchronized (live) {
            if (handle.getId() == 0) {
                handle.getEntry().textureId = nextId++;
                live.put(handle.getId(), handle);
                EglResourceManager.registerCacheEntry(handle);
            } else {
                EglResourceManager.onTextureReleased(GLES20.GL_TEXTURE_2D, handle.getWidth(), handle.getHeight());
            }
            handle.setSize(bitmap.getWidth(), bitmap.getHeight());
            EglResourceManager.onTextureCreated(GLES20.GL_TEXTURE_2D, handle.getWidth(), handle.getHeight());
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    public static void releaseTexture(ProgramHandle handle) {
        if (handle.getId() != 0) {
            releaseTexture(handle.getId());
            handle.getEntry().onEGLContextRecycle();
        }
    }

    public static void releaseTexture(int textureId) {
        synchronized (live) {
            ProgramHandle handle = live.remove(textureId);
            if (handle != null) {
                released.add(handle);
            }
        }
    }

    /** Deletes the released textures. */
    public static void releaseAll() {
        synchronized (live) {
            for (int i = 0; i < released.size(); i++) {
                ProgramHandle handle = released.get(i);
                EglResourceManager.onTextureReleased(GLES20.GL_TEXTURE_2D, handle.getWidth(), handle.getHeight());
            }
            released.clear();
        }
    }
}

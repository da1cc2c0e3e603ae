// Stand-in for the engine's texture handle: its id lives in an EGL cache entry, so a context reset zeroes it.
package com.cmcm.gl.engine.texture;

import com.cmcm.gl.engine.egl.EglResourceManager;

public class ProgramHandle {
    private final EglResourceManager.CacheEntry entry = new EglResourceManager.CacheEntry();
    private int width;
    private int height;
    private int wrapS;
    private int wrapT;

    public ProgramHandle(int id, boolean recyclable) {
        entry.textureId = id;
        entry.recyclable = recyclable;
    }

    public EglResourceManager.CacheEntry getEntry() {
        return entry;
    }

    public int getId() {
        return entry.textureId;
    }

    public boolean isValid() {
        return entry.textureId != 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWrapS(int wrap) {
        wrapS = wrap;
    }

    public void setWrapT(int wrap) {
        wrapT = wrap;
    }
}

// Stand-in for the engine's texture cache report: the registered texture entries and how many hold a texture.
package com.cmcm.gl.engine.resource;

import com.cmcm.gl.engine.egl.EglResourceManager;

import java.util.List;

public class TextureCache {

    public static String describe() {
        List<EglResourceManager.CacheEntry> entries = EglResourceManager.textureCache.values();
        int loaded = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).textureId != 0) {
                loaded++;
            }
        }
        return "  entries:" + entries.size() + "  loaded:" + loaded + " \n";
    }
}

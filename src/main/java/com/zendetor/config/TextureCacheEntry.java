package com.zendetor.config;

import com.cmcm.gl.engine.shader.ShaderTypes;
import com.cmcm.gl.engine.util.ObjectList;
import com.jallero.engine.scene.ThemeHost;

import java.lang.ref.WeakReference;

public class TextureCacheEntry {
    /**
     * Shared by every host. Entries are only ever added, so it grows by one for each new host and
     * path pair; an entry holds its host weakly, so a discarded host can be freed.
     */
    private static ObjectList cache = new ObjectList();
    private WeakReference<ThemeHost> owner;
    private String pathA;
    private String pathB;
    private ShaderTypes.ShaderPair shaderPair;

    public TextureCacheEntry(ThemeHost ownerHost, String a, String b) {
        this.owner = new WeakReference<>(ownerHost);
        this.pathA = a;
        this.pathB = b;
        this.shaderPair =
                new ShaderTypes.ShaderPair(ownerHost.getResourceManager().resolveId(a), ownerHost.getResourceManager().resolveId(b));
    }

    /**
     * Linear search. Returns the existing entry for an identical host and equal paths; otherwise
     * it builds and stores a new one.
     */
    public static TextureCacheEntry obtain(ThemeHost host, String a, String b) {
        for (TextureCacheEntry entry : (Iterable<TextureCacheEntry>) cache) {
            if (entry != null && entry.matches(host, a, b))
                return entry;
        }
        TextureCacheEntry result = new TextureCacheEntry(host, a, b);
        cache.add(result);
        return result;
    }

    public boolean matches(ThemeHost host, String a, String b) {
        // Hosts match by identity and paths by equals.
        return owner.get() == host && pathA.equals(a) && pathB.equals(b);
    }

    public ShaderTypes.ShaderPair getShaderPair() {
        return shaderPair;
    }
}

/*
 * Tracks resources tied to the current EGL context: weakly held listeners, texture cache entries
 * keyed by program handle, and running counts of textures and VBOs used for debug text.
 * resetEglContext, under lock, notifies each live listener, prunes collected ones, zeroes every
 * counter and sets every tracked entry's texture id to 0. releaseTextures frees only the
 * recyclable entries' textures. Entries enter both textureCache and textures through
 * registerCacheEntry, and lock guards these collections but not the counters.
 */
package com.cmcm.gl.engine.egl;

import android.util.Log;

import com.cmcm.gl.engine.util.ShaderBuffer;
import com.cmcm.gl.engine.texture.ProgramHandle;
import com.cmcm.gl.engine.resource.EglResourceBinder;
import com.cmcm.gl.engine.util.StateHolder;
import com.cmcm.gl.engine.resource.TextureCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EglResourceManager {
	
	/**
	 * Held weakly so registering does not keep a listener alive; references whose listener was
	 * collected are pruned during the next reset.
	 */
	private static ArrayList<WeakReference<EglContextListener>> listeners = new ArrayList<WeakReference<EglContextListener>>();
	/**
	 * Scratch list: collected references are gathered during the index loop and removed after it,
	 * so the loop never removes from the list it is walking.
	 */
	private static ArrayList<WeakReference<EglContextListener>> staleListeners = new ArrayList<WeakReference<EglContextListener>>();
	/**
	 * Maps each registered program handle to its entry; releaseTextures walks its values.
	 */
	public static StateHolder<ProgramHandle, CacheEntry> textureCache = new StateHolder<ProgramHandle, CacheEntry>();
	/**
	 * Every registered entry, recyclable or not, so a context reset reaches each one; being a set,
	 * registering the same entry twice keeps one copy.
	 */
	public static HashSet<CacheEntry> textures = new HashSet<CacheEntry>();
	public static Object lock = new Object();
	
	public static void addListener(EglContextListener listener) {
		synchronized (lock) {
			// No duplicate check: a listener added twice is notified twice on each reset.
			listeners.add(new WeakReference<EglContextListener>(listener));
		}
	}

	// *********** EGL Resources ********* //
	public static void resetEglContext() {
		// Listeners are notified first, then counters are zeroed, then entries drop their ids, all
		// under lock so registration cannot interleave.
		synchronized (lock) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<EglContextListener> reference = listeners.get(i);
				EglContextListener listener = reference.get();
				if (listener == null) {
					staleListeners.add(reference);
				} else {
					listener.onEGLContextRecycle();
				}
			}
			// WeakReference does not override equals, so removeAll matches by identity and removes
			// only the stale references collected above.
			listeners.removeAll(staleListeners);
			staleListeners.clear();
			
			// clear stats
			resetVboStats();
			// Counts restart at zero for the new context.
			resetTextureStats();
			
			// recycle cached values
			for(CacheEntry cacheEntry : textures) {
				// Each entry's textureId becomes 0, so later code sees no texture for it.
				cacheEntry.onEGLContextRecycle();
			}
			
			// Logs the cache size; this reset leaves textureCache's entries in place.
			Log.e("ddddd", "  resetEGLContext:" + textureCache.size());
		}
	}

	/**
	 * Walks the handle-keyed cache, not the textures set, so an entry present only in textures is
	 * not examined here.
	 */
	public static void releaseTextures() {
		synchronized (lock) {
			// Only recyclable entries have their texture released, their id zeroed and are dropped
			// from textures; the others stay tracked, so a context reset zeroes their ids.
			List<CacheEntry> cacheCopy = textureCache.values();
			for (int i = 0; i < cacheCopy.size(); i++) {
				CacheEntry cacheEntry = cacheCopy.get(i);
				if(cacheEntry.recyclable) {
					// The id must be read before onEGLContextRecycle on the next line sets it to
					// 0; swapped, this call would receive 0.
					EglResourceBinder.releaseTexture(cacheEntry.textureId);
					cacheEntry.onEGLContextRecycle();
					textures.remove(cacheEntry);
				}
			}
			cacheCopy.clear();
		}
	}
	
	/**
	 * A cached texture id where 0 means none; recyclable opts the entry into releaseTextures.
	 */
	public static class CacheEntry implements EglContextListener {
		public int textureId = 0;
		public boolean recyclable = false;
		@Override
		public void onEGLContextRecycle() {
			textureId = 0;
		}
	}

	/**
	 * Expects getEntry to return the same object both times, so the map and the set track one
	 * entry.
	 */
	public static void registerCacheEntry(ProgramHandle identifier) {
		synchronized (lock) {
			textureCache.put(identifier, identifier.getEntry());
			textures.add(identifier.getEntry());
		}
	}
	
	// *********** Textures ********* //
	private static int textureCount;
	private static int textureMemory;
	private static int errorOpCount;

	/**
	 * target is ignored; a 512x256 texture adds 524,288 bytes to the total.
	 */
	public static void onTextureCreated(int target, int width, int height) {
		textureCount++;
		textureMemory+=width*height*4;
	}

	public static void onTextureReleased(int target, int width, int height) {
		textureCount--;
		// This counts four bytes per pixel, so a 256x256 texture takes back 262,144. The int total
		// overflows past about 2 GiB, and none of these counters is guarded by lock.
		textureMemory-=width*height*4;
	}
	
	/**
	 * Also clears the error count, not just texture numbers.
	 */
	public static void resetTextureStats() {
		textureCount = 0;
		textureMemory = 0;
		errorOpCount = 0;
	}
	
	public static void incrementErrorOpCount() {
		errorOpCount++;
	}
	
	/**
	 * Memory is formatted by ShaderBuffer.formatBytes, and TextureCache.describe supplies the
	 * cache section.
	 */
	public static String describeTextures() {
		String result = "--texture element--\n";
		result+="  count:"+textureCount+"  memory:"+ShaderBuffer.formatBytes(textureMemory)+"   errorOp:"+errorOpCount+" \n";
		result+="--texture cache--\n";
		result+= TextureCache.describe();
		return result;
	}

	// *********** Vbos ********* //
	private static int vertexVboCount;
	private static int normalVboCount;
	private static int colorVboCount;
	private static int uvVboCount;
	private static int faceVboCount;

	private static void resetVboStats() {
		vertexVboCount = 0;
		faceVboCount = 0;
		uvVboCount = 0;
		colorVboCount = 0;
		normalVboCount = 0;
	}
	
	public static String describeVbos() {
		String result = "--Vbo--\n";
		result+="  vertexVbo:"+vertexVboCount+"  faceVbo:"+faceVboCount+"   uvVbo:"+uvVboCount+"   colorVbo:"+colorVboCount+"   normalVbo:"+normalVboCount+" \n";
		return result;
	}

	/**
	 * These counters are not clamped, so one drops below zero if decrements outnumber increments
	 * since the last reset.
	 */
	public static void incrementVertexVbo() {
		vertexVboCount++;
	}

	public static void incrementFaceVbo() {
		faceVboCount++;
	}

	public static void incrementUvVbo() {
		uvVboCount++;
	}

	public static void incrementColorVbo() {
		colorVboCount++;
	}

	public static void incrementNormalVbo() {
		normalVboCount++;
	}

	public static void decrementVertexVbo() {
		vertexVboCount--;
	}

	public static void decrementFaceVbo() {
		faceVboCount--;
	}

	public static void decrementUvVbo() {
		uvVboCount--;
	}

	public static void decrementColorVbo() {
		colorVboCount--;
	}

	public static void decrementNormalVbo() {
		normalVboCount--;
	}

}

/*
 * Keeps a process-wide, size-bounded set of GL textures, one for each combination of owner, key,
 * source kind and wrap mode. obtain returns a matching entry or creates one, tracking it through a
 * weak reference and registering its handle in textureMap. Within a frame, touch must come first,
 * because load and updateSize return early unless lastUseTime equals the current frame count.
 * collectGarbage releases the least recently touched textures once currentSize reaches maxSize,
 * and releaseAll subtracts the bytes of handles that textureMap reports as released.
 */
package com.zendetor.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import com.cmcm.gl.engine.util.ShaderBuffer;
import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.c3dengine.utils.BitmapLoader;
import com.cmcm.gl.engine.texture.ProgramHandle;
import com.cmcm.gl.engine.resource.EglResourceBinder;
import com.cmcm.gl.engine.util.StateHolder;
import com.jallero.engine.scene.ThemeHost;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextureCache
{
	private static final String LOG_TAG = "\u02bd";
	private static int DEFAULT_MAX_SIZE = 24 * 1024 * 1024;
	/**
	 * Five twelfths of the default: 25165824 * 5 / 12 = 10485760 bytes, exactly 10 MiB, the level
	 * a collection trims down to.
	 */
	private static int TRIM_TARGET_SIZE = DEFAULT_MAX_SIZE * 5 / 12;
	private static int currentSize = 0;
	/**
	 * Frame recorded by the last releaseAll; collectGarbage spares entries touched in that frame.
	 */
	private static int currentFrame;
	private static ArrayList<TextureCache> sortList = new ArrayList<TextureCache>();
	private static StateHolder<TextureCache, ProgramHandle> textureMap = new StateHolder<TextureCache, ProgramHandle>();
	private static LastUseComparator comparator = new LastUseComparator();
	private static int maxSize = DEFAULT_MAX_SIZE;
	private int lastUseTime;
	private ProgramHandle texture = new ProgramHandle(0, true);
	private int sizeBytes = 0;
	private SoftReference<Bitmap> bitmapRef;
	private boolean dirty = false;
	private static int lastGcTime;
	private final WeakReference<ThemeHost> ownerRef;
	private final String key;
	private final boolean fromAsset;
	private final boolean repeatWrap;
	private static ArrayList<WeakReference<TextureCache>> allTextures = new ArrayList<WeakReference<TextureCache>>();
	private static ArrayList<WeakReference<TextureCache>> deadRefs = new ArrayList<WeakReference<TextureCache>>();

	public TextureCache(ThemeHost owner, String key, boolean fromAsset, boolean repeatWrap)
	{
		ownerRef = new WeakReference<ThemeHost>(owner);
		this.key = key;
		this.fromAsset = fromAsset;
		this.repeatWrap = repeatWrap;
		textureMap.put(this, texture);
	}

	public static float getUsedMB()
	{
		return ShaderBuffer.toMegabytes(currentSize);
	}

	public static int getCount()
	{
		return textureMap.size();
	}

	/**
	 * Linear search that prunes references whose entries were collected, but only up to the first
	 * match, where the loop stops. Owners are compared by identity, so an entry whose owner is
	 * gone cannot match a live owner, and a new entry is created instead.
	 */
	public static TextureCache obtain(ThemeHost owner, String key, boolean fromAsset, boolean repeatWrap)
	{
		deadRefs.clear();
		boolean found = false;
		TextureCache entry = null;
		int size = allTextures.size();
		for (int i = 0; i < size; i++)
		{
			WeakReference<TextureCache> ref = allTextures.get(i);
			entry = ref.get();
			if (entry == null)
			{
				deadRefs.add(ref);
				continue;
			}
			if (entry.matches(owner, key, fromAsset, repeatWrap))
			{
				found = true;
				break;
			}
		}
		allTextures.removeAll(deadRefs);
		deadRefs.clear();
		if (!found)
		{
			entry = new TextureCache(owner, key, fromAsset, repeatWrap);
			allTextures.add(new WeakReference<TextureCache>(entry));
		}
		return entry;
	}

	public static float bytesToMB(int byteSize)
	{
		// Rounds to two decimals: 1500000 bytes is 1.4305 MB, times 100 is 143.05, which rounds to
		// 143 and gives 1.43.
		return Math.round((byteSize / 1024f / 1024f) * 100) / 100f;
	}

	private static void log(String log)
	{
	}

	public static float getMaxMB()
	{
		return ShaderBuffer.toMegabytes(maxSize);
	}

	/**
	 * Each handle textureMap reports as released is charged at 4 bytes per pixel and subtracted
	 * from currentSize; the returned list is then cleared.
	 */
	public static void releaseAll()
	{
		currentFrame = EngineBase.getFrameCount();
		List<ProgramHandle> textures = textureMap.getReleasedValues();
		int size = textures.size();
		for (int i = 0; i < size; i++)
		{
			ProgramHandle tex = textures.get(i);
			currentSize -= tex.getWidth() * tex.getHeight() * 4;
		}
		textures.clear();
	}

	public static void collectGarbage()
	{
		// Once more than 300 frames have passed since the last collection, a raised limit drops by
		// 5 MiB on each call until it equals the default again, because lastGcTime is not updated
		// here.
		if (EngineBase.getFrameCount() - lastGcTime > 300 && maxSize != DEFAULT_MAX_SIZE)
			maxSize -= 5 * 1024 * 1024;

		if (currentSize < maxSize)
			return;

		if (lastGcTime == EngineBase.getFrameCount())
			return;

		// 距离上次GC间隔很近,将maxSize扩大以便容纳当前帧所需要的所有TextureCache;
		if (EngineBase.getFrameCount() - lastGcTime < 300)
			maxSize += 5 * 1024 * 1024;

		// Example of the growth step above: a collection at frame 1000 followed by one needed at
		// frame 1200 raises maxSize from 24 MiB to 29 MiB. This run still proceeds, since the
		// limit check used the old value.
		lastGcTime = EngineBase.getFrameCount();
		int startSize = currentSize;
		log("=======" + LOG_TAG + "===== Start GC - currentSize:" + bytesToMB(currentSize) + "   maxSize:" + maxSize);
		int validCount = 0;
		// Every registered entry is gathered and sorted by ascending lastUseTime, so the least
		// recently touched go first; validCount only feeds the log.
		Set<Map.Entry<TextureCache, ProgramHandle>> entrys = textureMap.entrySet();
		for (Map.Entry<TextureCache, ProgramHandle> entry : entrys)
		{
			TextureCache key = entry.getKey();
			if (key.getTexture().isValid())
				validCount++;
			sortList.add(key);
		}

		Collections.sort(sortList, comparator);

		log(LOG_TAG + "sortList size:" + sortList.size() + "  validCount:" + validCount);
		int deleteCount = 0;
		// Stops once currentSize is at or below the trim target. Entries with texture id 0 and
		// entries touched in currentFrame are skipped. A released entry has sizeBytes zeroed, so a
		// later updateSize counts it again from zero.
		for (int index = 0; index < sortList.size(); index++)
		{
			if (currentSize <= TRIM_TARGET_SIZE)
				break;
			TextureCache cache = sortList.get(index);
			if (cache == null)
				continue;
			ProgramHandle cacheTexture = cache.getTexture();
			if (cacheTexture.getId() == 0)
				continue;
			if (cache.lastUseTime == currentFrame)
				continue;
			currentSize -= cache.sizeBytes;
			cache.sizeBytes = 0;
			EglResourceBinder.releaseTexture(cacheTexture);
			++deleteCount;
		}

		sortList.clear();
		log("=====" + LOG_TAG + "======= End GC - currentSize:" + bytesToMB(currentSize) + "   deleteCount:" + deleteCount + "   releaseSize:" + bytesToMB(startSize - currentSize));
	}

	public void touch()
	{
		lastUseTime = EngineBase.getFrameCount();
	}

	public ProgramHandle getTexture()
	{
		return texture;
	}

	public boolean matches(ThemeHost owner, String key, boolean fromAsset, boolean repeatWrap)
	{
		return ownerRef.get() == owner && this.key.equals(key) && this.fromAsset == fromAsset && this.repeatWrap == repeatWrap;
	}

	public void markDirty()
	{
		dirty = true;
	}

	public void load()
	{
		if (lastUseTime != EngineBase.getFrameCount())
			// 只有当使用的帧和当前帧一致的时候，才可以加载。
			return;
		// Uploads only when the texture has no id or was marked dirty, and only while the owner is
		// still reachable.
		ThemeHost owner = ownerRef.get();

		if ((texture.getId() == 0 || dirty) && owner != null)
		{
			Bitmap bmp = null;
			// A dirty entry drops its cached bitmap so it is reloaded from its source; otherwise
			// the softly held bitmap is reused unless it was reclaimed or recycled.
			if (dirty)
			{
				dirty = false;
				if (bitmapRef != null)
					bitmapRef.clear();
			}
			else if (bitmapRef != null)
			{
				bmp = bitmapRef.get();
			}

			if (bmp == null || bmp.isRecycled())
			{
				if (fromAsset)
				{
					bmp = owner.getResourceLoader().loadBitmap(key);
					bitmapRef = new SoftReference<Bitmap>(bmp);
				}
				else
				{
					// For non-asset entries the key must be a decimal resource id; otherwise
					// Integer.parseInt throws NumberFormatException.
					bmp = BitmapLoader.loadResource(EngineBase.getContext(), Integer.parseInt(key));
					bitmapRef = new SoftReference<Bitmap>(bmp);
				}
			}

			texture.setWrapS(repeatWrap ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
			texture.setWrapT(repeatWrap ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
			if (bmp == null)
			{
				// 若Bitmap=null,则使用2x2的黑色图片作为纹理。
				bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
				(new Canvas(bmp)).drawColor(Color.BLACK);
				EglResourceBinder.uploadTexture(texture, bmp, true);
			}
			else
			{
				// 若Key获取的图片不为空,则将Key的图片作为纹理数据.
				EglResourceBinder.uploadTexture(texture, bmp, false);
			}
		}
	}

	public void updateSize()
	{
		if (lastUseTime != EngineBase.getFrameCount())
			return;

		// Counts 4 bytes per pixel, so a 512 x 256 texture is 524288 bytes; only the difference
		// from the previous sizeBytes is added, so repeated calls do not count it twice.
		int newSize = texture.getWidth() * texture.getHeight() * 4;
		if (sizeBytes != newSize)
		{
			float diff = newSize - sizeBytes;
			currentSize = (int) (currentSize + diff);
			sizeBytes = newSize;
		}
	}

	/**
	 * Sorts by lastUseTime ascending through subtraction, with a null entry counted as frame 0.
	 */
	static private class LastUseComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			return compareLastUse((TextureCache) o1, (TextureCache) o2);
		}

		public int compareLastUse(TextureCache lhs, TextureCache rhs)
		{
			return (lhs != null ? lhs.lastUseTime : 0) - (rhs != null ? rhs.lastUseTime : 0);
		}
	}
}

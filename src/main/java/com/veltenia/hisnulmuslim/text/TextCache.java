package com.veltenia.hisnulmuslim.text;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * One shared instance serves every ArabicTextView, so cached bitmaps and extents carry across
 * views. Keys are the font size and the joined line string.
 */
public class TextCache {
	
	private static TextCache instance;

	private final LruCache<String, Bitmap> bitmaps = new LruCache<>(256);
	private final LruCache<String, int[]> extents = new LruCache<>(1024);

	private TextCache() {
	}

	public static TextCache getInstance() {
		if (instance == null) {
			instance = new TextCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String line) {
		return bitmaps.get(line);
	}

	public void putBitmap(String line, Bitmap bmp) {
		bitmaps.put(line, bmp);
	}

	public void putExtent(String line, int[] lineExtent) {
		extents.put(line, lineExtent);
	}

	/**
	 * Empties both the bitmap and the extent entries together.
	 */
	public void clear() {
		bitmaps.evictAll();
		extents.evictAll();
	}

	public int[] getExtent(String line) {
		return extents.get(line);
	}
}

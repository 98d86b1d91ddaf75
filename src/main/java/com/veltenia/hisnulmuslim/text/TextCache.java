package com.veltenia.hisnulmuslim.text;

import android.graphics.Bitmap;
import android.support.v4.j.g;

/**
 * One shared instance serves every ArabicTextView, so cached bitmaps and extents carry across
 * views. Keys are the font size and the joined line string.
 */
public class TextCache {
	
	private static TextCache instance;

	private final g bitmaps = new g(256);
	private final g extents = new g(1024);

	private TextCache() {
	}

	public static TextCache getInstance() {
		if (instance == null) {
			instance = new TextCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String line) {
		return (Bitmap) bitmaps.a(line);
	}

	public void putBitmap(String line, Bitmap bmp) {
		bitmaps.a(line, bmp);
	}

	public void putExtent(String line, int[] lineExtent) {
		extents.a(line, lineExtent);
	}

	/**
	 * Empties both the bitmap and the extent entries together.
	 */
	public void clear() {
		bitmaps.a();
		extents.a();
	}

	public int[] getExtent(String line) {
		return (int[]) extents.a(line);
	}
}

/*
 * Loads each asset typeface once and keeps it in a static map keyed by font file name.
 */
package com.veltenia.hisnulmuslim.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
	
	private static final Map typefaces = new HashMap();
	
	public static Typeface loadTypeface(Context context, String fontName) {
		// A later call with the same name returns that same Typeface, whatever context is passed.
		if (typefaces.containsKey(fontName)) {
			return (Typeface) typefaces.get(fontName);
		} else {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			typefaces.put(fontName, typeface);
			return typeface;
		}
	}
}

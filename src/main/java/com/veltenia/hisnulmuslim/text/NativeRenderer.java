/*
 * Wraps the native render library, loaded when the class initializes, which loads font bytes and
 * renders or measures text at a font size.
 */
package com.veltenia.hisnulmuslim.text;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeRenderer {
	
	static {
		System.loadLibrary("render");
	}
	
	/**
	 * Reads to the end of the stream before calling loadFont; on IOException it prints the stack
	 * trace and loads nothing.
	 */
	public static void loadFontFromStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = in.read()) != -1)
				out.write(b);
			loadFont(out.toByteArray());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public static native void loadFont(byte[] bytes);

	public static native Bitmap renderText(String text, int fontSize);

	public static native int[] getTextExtent(String text, int fontSize);
}

/*
 * A plain TextView whose constructors set the me_quran.ttf asset typeface through TypefaceCache.
 * It widens each space in set text to seven spaces, matching ArabicTextView's word gap.
 */
package com.veltenia.hisnulmuslim.text;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;
import android.util.AttributeSet;

public class ArabicTextViewNew extends TextView {

	public ArabicTextViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public ArabicTextViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public ArabicTextViewNew(Context context) {
		super(context);
		applyFont();
	}

	private void applyFont() {
		Typeface typeface = TypefaceCache.loadTypeface(getContext(), "me_quran.ttf");
		super.setTypeface(typeface);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Each space is replaced separately, so two adjacent spaces become fourteen.
		String s = text.toString().replaceAll(" ", "       ");
		super.setText(s, type);
	}
}

/*
 * Draws Arabic text as natively rendered line bitmaps and does not call TextView's own drawing.
 * setText splits the text into words. onMeasure measures the whole text on one line to get
 * lineHeight and baselineOffset, then layoutLines wraps the words into TextLineInfo entries for
 * the width it chose. onDraw joins each visible line again, fetches or renders its bitmap and
 * tints it with the text color. Extents and bitmaps go through the shared TextCache keyed by font
 * size and line string, so measuring must run before layout and drawing.
 */
package com.veltenia.hisnulmuslim.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class ArabicTextView extends TextView {

	/**
	 * Index 3 of the whole text's extent, set in onMeasure; each line sits this far below the
	 * previous one.
	 */
	private int lineHeight;
	/**
	 * Index 4 of the whole text's extent; a line's yOffset is this value minus index 2 of its own
	 * extent.
	 */
	private int baselineOffset;
	/**
	 * Extra top space so a first line with negative yOffset still starts inside the padding.
	 */
	private int firstLineOffset;
	/**
	 * Total height from layoutLines, used both for the measured height and for vertical gravity in
	 * onDraw.
	 */
	private int contentHeight;
	
	/**
	 * One TextLineInfo per wrapped line, cleared and rebuilt by each layoutLines.
	 */
	private final ArrayList lines = new ArrayList();
	private final Paint paint = new Paint();
	private final StringBuffer textBuffer = new StringBuffer();
	private final TextCache cache;
	
	// Set by setText, which TextView's constructor calls before this class's initializers would
	// run, so it takes no initializer that would reset it.
	private String[] words;

	public ArabicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.RIGHT);
		cache = TextCache.getInstance();
	}

	public ArabicTextView(Context context) {
		super(context);
		setGravity(Gravity.RIGHT);
		cache = TextCache.getInstance();
	}

	/**
	 * Appends one line that starts at startWord and returns the first word not yet placed. If all
	 * remaining words fit, they form the line. Otherwise an interpolation search finds the last
	 * word whose joined width fits. A single word wider than maxWidth still gets a line of its
	 * own, so layout always moves forward.
	 */
	private int addLine(int startWord, int maxWidth) {
		int go = words.length - 1;
		String text = joinWords(textBuffer, startWord, go);
		int textSize = (int) getTextSize();
		int[] extent = getLineExtent(text, textSize);
		int width = extent[0];
		if (maxWidth < width && startWord < go) {
			// search for the last word that still fits into maxWidth
			int a = startWord;
			int b = go - 1;
			int extentA = 0;
			int extentB = width;
			// The line holds at least its first word, so extent and width start as that word's
			// and follow a from there.
			extent = getLineExtent(joinWords(textBuffer, startWord, a), textSize);
			width = extent[0];
			while (b > a) {
				// The guess stays within a+1..b, and the divisor stays positive because extentB
				// exceeds maxWidth while extentA does not. Example: a=0, b=9, extentA=0,
				// extentB=1000, maxWidth=300 gives num = 1 + 2700/1000 = 3.
				int num = a + 1 + ((b - a) * (maxWidth - extentA)) / (extentB - extentA);
				text = joinWords(textBuffer, startWord, num);
				int[] numExtent = getLineExtent(text, textSize);
				if (maxWidth < numExtent[0]) {
					b = num - 1;
					extentB = numExtent[0];
				} else {
					// num fits, so it becomes the lower bound and its extent is kept for the line.
					a = num;
					extentA = numExtent[0];
					extent = numExtent;
					width = numExtent[0];
				}
			}
			// The loop ends with a == b, the last fitting word, or startWord alone when even that
			// overflows.
			go = b;
		}
		TextLineInfo info = new TextLineInfo();
		info.lineIndex = lines.size();
		info.startWord = startWord;
		info.endWord = go;
		info.lineWidth = width;
		info.lineHeight = extent[1];
		// Negative when this line's index 2 value exceeds baselineOffset; layoutLines adds room
		// for that on the first line.
		info.yOffset = baselineOffset - extent[2];
		lines.add(info);
		return go + 1;
	}

	/**
	 * Renders natively only on a cache miss; the key format matches getLineExtent's, but bitmaps
	 * use a separate cache.
	 */
	private Bitmap getLineBitmap(String line, int fontSize) {
		String key = fontSize + " " + line;
		Bitmap bmp = cache.getBitmap(key);
		if (bmp == null) {
			bmp = NativeRenderer.renderText(line, fontSize);
			cache.putBitmap(key, bmp);
		}
		return bmp;
	}
	
	/**
	 * Counts lines from the latest layoutLines; the list is empty until the first measure.
	 */
	@Override
	public int getLineCount() {
		return lines.size();
	}
	
	@Override
	public int getLineHeight() {
		return lineHeight;
	}
	
	/**
	 * Seven-space separator must match ArabicTextViewNew, and cached extents and bitmaps are keyed
	 * on this exact string after the font size.
	 */
	private String joinWords(StringBuffer sb, int startWord, int endWord) {
		// Clearing first lets callers share textBuffer; toString returns a new String, so later
		// calls don't change earlier results.
		sb.setLength(0);
		for (int i = startWord; i <= endWord; ++i) {
			if (i > startWord) {
				sb.append("       ");
			}
			sb.append(words[i]);
		}
		return sb.toString();
	}

	/**
	 * Rebuilds lines for maxWidth and sets firstLineOffset and contentHeight, adding room at the
	 * top for a raised first line and at the bottom for a last line taller than lineHeight.
	 * Example: 3 lines, lineHeight 40, first yOffset -5, last yOffset 2 with height 45: 5 + 7 +
	 * 120 = 132.
	 */
	private void layoutLines(int maxWidth) {
		int customVerticalOffset = 0;
		lines.clear();
		int word = 0;
		while (word < words.length) {
			word = addLine(word, maxWidth);
		}
		firstLineOffset = 0;
		if (lines.size() > 0) {
			TextLineInfo firstLine = (TextLineInfo) lines.get(0);
			if (firstLine.yOffset < 0)
				firstLineOffset = -firstLine.yOffset;
			TextLineInfo lastLine = (TextLineInfo) lines.get(lines.size() - 1);
			if (lastLine.yOffset + lastLine.lineHeight > lineHeight)
				customVerticalOffset = lastLine.yOffset + lastLine.lineHeight - lineHeight;
		}
		contentHeight = firstLineOffset + customVerticalOffset + lineHeight * lines.size();
	}

	private static String[] splitWords(String content) {
		// A word starting with a character at or above U+06D6 is attached to the previous word
		String[] words = content.trim().split(" +");
		ArrayList ret = new ArrayList();
		String prevWord = null;
		for (String word : words) {
			// Example: in "a b", if b starts at or above U+06D6 the entry becomes "a b", so
			// wrapping never breaks before b; a chain of such words all join the first.
			if (word.length() > 0 && word.charAt(0) >= '\u06d6' && prevWord != null) {
				word = prevWord + " " + word;
				ret.remove(ret.size() - 1);
			}
			ret.add(word);
			prevWord = word;
		}
		return (String[]) ret.toArray(new String[ret.size()]);
	}

	/**
	 * Returns the cached array itself, so changing it would alter every later lookup of the same
	 * key.
	 */
	private int[] getLineExtent(String line, int fontSize) {
		String key = fontSize + " " + line;
		int[] lineExtent = cache.getExtent(key);
		if (lineExtent == null) {
			lineExtent = NativeRenderer.getTextExtent(line, fontSize);
			cache.putExtent(key, lineExtent);
		}
		return lineExtent;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		int viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int viewHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		int textColor = getCurrentTextColor();
		// Replaces the bitmap's RGB with the current text color and keeps its alpha, so the
		// rendered glyph shapes come out in the text color.
		float[] filter = new float[]
		{
			0, 0, 0, 0, Color.red(textColor),
			0, 0, 0, 0, Color.green(textColor),
			0, 0, 0, 0, Color.blue(textColor),
			0, 0, 0, 1, 0
		};
		paint.setColorFilter(new ColorMatrixColorFilter(filter));
		Rect clipBounds = canvas.getClipBounds();
		int textSize = (int) getTextSize();
		// Lines outside the clip bounds are skipped before any joining or bitmap lookup.
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			TextLineInfo line = (TextLineInfo) iterator.next();
			int x0 = getCompoundPaddingLeft();
			switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				break;
			case Gravity.CENTER_HORIZONTAL:
				x0 += (viewWidth - line.lineWidth) / 2;
				break;
			case Gravity.RIGHT:
				x0 += viewWidth - line.lineWidth;
				break;
			}
			int y0 = getCompoundPaddingTop() + firstLineOffset + line.lineIndex * lineHeight + line.yOffset;
			switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.TOP:
				break;
			case Gravity.CENTER_VERTICAL:
				y0 += (viewHeight - contentHeight) / 2;
				break;
			case Gravity.BOTTOM:
				y0 += viewHeight - contentHeight;
				break;
			}
			int x1 = x0 + line.lineWidth;
			int y1 = y0 + line.lineHeight;
			if (clipBounds.intersects(x0, y0, x1, y1)) {
				String text = joinWords(textBuffer, line.startWord, line.endWord);
				Bitmap bmp = getLineBitmap(text, textSize);
				// src and dst have the same size, so the bitmap is drawn unscaled.
				Rect src = new Rect(0, 0, line.lineWidth, line.lineHeight);
				Rect dst = new Rect(x0, y0, x1, y1);
				canvas.drawBitmap(bmp, src, dst, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int widthMode = android.view.View.MeasureSpec.getMode(widthSpec);
		int heightMode = android.view.View.MeasureSpec.getMode(heightSpec);
		int availableWidth = android.view.View.MeasureSpec.getSize(widthSpec);
		int availableHeight = android.view.View.MeasureSpec.getSize(heightSpec);
		// The whole text on one line supplies lineHeight and baselineOffset, which addLine and
		// layoutLines read, so this comes before layout.
		final String text = joinWords(textBuffer, 0, words.length - 1);
		final int textSize = (int) getTextSize();
		final int[] textExtent = getLineExtent(text, textSize);
		final int totalTextWidth = textExtent[0];
		lineHeight = textExtent[3];
		baselineOffset = textExtent[4];
		int desiredWidth;
		// Example: AT_MOST 300, padding 10 and 10, text width 500 gives max(520, minimum), clipped
		// to 300, so layout wraps at 280.
		if (widthMode == android.view.View.MeasureSpec.EXACTLY) {
			desiredWidth = availableWidth;
		} else {
			desiredWidth = Math.max(getCompoundPaddingLeft() + totalTextWidth + getCompoundPaddingRight(), getSuggestedMinimumWidth());
			if (widthMode == android.view.View.MeasureSpec.AT_MOST)
				desiredWidth = Math.min(desiredWidth, availableWidth);
		}
		layoutLines(desiredWidth - getCompoundPaddingLeft() - getCompoundPaddingRight());
		int desiredHeight;
		// Unless the height is EXACTLY, contentHeight plus padding is used, at least the suggested
		// minimum and at most an AT_MOST bound.
		if (heightMode == android.view.View.MeasureSpec.EXACTLY) {
			desiredHeight = availableHeight;
		} else {
			desiredHeight = getCompoundPaddingTop() + contentHeight + getCompoundPaddingBottom();
			desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());
			if (heightMode == android.view.View.MeasureSpec.AT_MOST)
				desiredHeight = Math.min(desiredHeight, availableHeight);
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// requestLayout makes onMeasure wrap the new words again.
		words = splitWords(text.toString());
		requestLayout();
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// Cache keys include the size, so the next layout measures and renders new entries.
		requestLayout();
	}
}

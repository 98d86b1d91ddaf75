/*
 * One wrapped line of ArabicTextView: inclusive word range, pixel size, vertical offset.
 */
package com.veltenia.hisnulmuslim.text;

class TextLineInfo {
	 int lineIndex;
	 int startWord;
	 int endWord;
	 int lineWidth;
	 int lineHeight;
	 int yOffset;
}

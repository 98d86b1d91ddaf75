/*
 * Holds a list row's number badge and text views and is kept as the row's tag.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.widget.TextView;

class DuaRowHolder {
	public TextView text;
	public TextView number;

}

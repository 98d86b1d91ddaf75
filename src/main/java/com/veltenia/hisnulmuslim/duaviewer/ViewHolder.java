/*
 * Holds the six TextViews of one list row, stored as the row's tag.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.widget.TextView;

class ViewHolder {
    public TextView bottom;
    public TextView arabic;
    public TextView translation;
    public TextView transliteration;
    public TextView reference;
    public TextView title;
}

/*
 * Caches a grid cell's text and image views and is kept as the cell's tag.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    public TextView text;
    public ImageView image;


}

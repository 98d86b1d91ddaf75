/*
 * When page 0 is selected and MainActivity.currentRow is 0, shows the no-favorites dialog. Every
 * selection then passes on to the default listener. currentRow is set through setCurrentRow.
 */
package com.veltenia.hisnulmuslim.activities;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            Log.d("rowno ", "" + activity.currentRow);
            if (activity.currentRow == 0)
                activity.showNoFavoritesDialog();
        }
        super.onPageSelected(position);
    }
}

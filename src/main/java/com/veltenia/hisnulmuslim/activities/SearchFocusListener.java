package com.veltenia.hisnulmuslim.activities;

import android.view.View;

class SearchFocusListener implements android.view.View.OnFocusChangeListener {
    final MainActivity activity;

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        // 8 is View.GONE and 0 is View.VISIBLE, so the tab strip is hidden on phones only while
        // search has focus.
        if (flag) {
            if (!activity.isTablet) {
                activity.tabLayout.setVisibility(8);
            }
        } else
        {
            activity.searchView.setIconified(true);
            if (!activity.isTablet) {
                activity.tabLayout.setVisibility(0);
                return;
            }
        }
    }

    SearchFocusListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}

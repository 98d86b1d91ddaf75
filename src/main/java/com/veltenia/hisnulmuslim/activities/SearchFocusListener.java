/*
 * Hides the main screen's tab strip while the search field has focus and shows it again when focus
 * leaves; on tablets the tabs stay visible throughout.
 */
package com.veltenia.hisnulmuslim.activities;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // The tab strip is hidden on phones only while search has focus.
        if (hasFocus) {
            if (!activity.isTablet) {
                activity.tabLayout.setVisibility(View.GONE);
            }
        } else
        {
            // Losing focus also collapses the search view back to its icon, on phones and tablets
            // alike.
            activity.searchView.setIconified(true);
            if (!activity.isTablet) {
                activity.tabLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    SearchFocusListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}

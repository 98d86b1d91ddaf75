/*
 * Click listener that starts the app share flow through AppHelper.shareApp. MainActivity attaches
 * it to the toolbar title.
 */
package com.veltenia.hisnulmuslim.activities;

import android.view.View;

import com.veltenia.hisnulmuslim.AppHelper;

class HeaderShareListener implements View.OnClickListener {
    final MainActivity activity;

    HeaderShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.shareApp(activity);
    }
}

/*
 * Routes a tap on a view to MainActivity.onBackPressed, so a header tap acts like the back button.
 */
package com.veltenia.hisnulmuslim.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainActivity activity;

    BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

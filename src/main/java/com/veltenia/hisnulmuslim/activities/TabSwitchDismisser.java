/*
 * Selects the middle main tab, position 1, and then dismisses the dialog it was built with.
 */
package com.veltenia.hisnulmuslim.activities;

import android.app.AlertDialog;

class TabSwitchDismisser implements Runnable {
    final MainActivity activity;
    final AlertDialog dialog;

    @Override
    public void run()
    {
        activity.pager.setCurrentItem(1);
        dialog.dismiss();
    }

    TabSwitchDismisser(MainActivity mainactivity, AlertDialog alertDialog)
    {
        activity = mainactivity;
        dialog = alertDialog;
    }
}

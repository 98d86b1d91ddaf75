package com.veltenia.hisnulmuslim.activities;

class TabSwitchDismisser implements Runnable {
    final MainActivity activity;
    final android.support.v7.a.s dialog;

    @Override
    public void run()
    {
        // Switches to the middle tab (index 1), then closes the dialog.
        activity.pager.setCurrentItem(1);
        dialog.dismiss();
    }

    TabSwitchDismisser(MainActivity mainactivity, android.support.v7.a.s alertDialog)
    {
        activity = mainactivity;
        dialog = alertDialog;
    }
}

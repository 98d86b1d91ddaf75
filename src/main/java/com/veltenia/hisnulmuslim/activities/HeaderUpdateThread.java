/*
 * Carries a row count and a text to the UI thread, where SearchHeaderUpdater reads them from this
 * object. The thread itself only posts that work.
 */
package com.veltenia.hisnulmuslim.activities;

class HeaderUpdateThread extends Thread {
    final MainActivity activity;
    final int index;
    final String text;

    HeaderUpdateThread(MainActivity activity, int index, String text) {
        this.activity = activity;
        this.index = index;
        this.text =text;
    }


    @Override
    public void run() {
        activity.runOnUiThread(new SearchHeaderUpdater(this));
    }
}

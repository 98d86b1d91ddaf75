/*
 * Schedules the random reminder alarm when run. BaseActivity runs it on a new thread after calling
 * AppHelper.init.
 */
package com.veltenia.hisnulmuslim.activities;

import com.veltenia.hisnulmuslim.RandomReminder.RandomAlarm;

class RandomAlarmRunnable implements  Runnable{
    final BaseActivity activity;

    RandomAlarmRunnable(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        new RandomAlarm().scheduleRandomAlarm(activity);
    }
}

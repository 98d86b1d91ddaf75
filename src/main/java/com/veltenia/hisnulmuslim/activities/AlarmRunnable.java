/*
 * Schedules the daily notification alarm on a background thread, then clears
 * App.scheduleDailyNotification so later BaseActivity.onCreate calls skip it.
 */
package com.veltenia.hisnulmuslim.activities;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.DailyNotification.Alarm;

class AlarmRunnable implements Runnable{
    final BaseActivity activity;

    AlarmRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Alarm().scheduleAlarm(activity);
        App.scheduleDailyNotification = false;
    }
}

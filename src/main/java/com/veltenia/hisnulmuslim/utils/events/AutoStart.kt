/*
 * Receiver that, once the device has finished booting, re-arms both the daily Alarm and the
 * RandomAlarm chain if notifications are enabled. Alarms set with AlarmManager do not survive a
 * reboot.
 */
package com.veltenia.hisnulmuslim.utils.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import prefs.AppSettings

class AutoStart : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == "android.intent.action.BOOT_COMPLETED") {
            if (AppSettings.notificationEnabled) {
                Alarm()
                Alarm.scheduleAlarm(context)
                RandomAlarm()
                RandomAlarm.scheduleRandomAlarm(context)
            }
        }
    }
}

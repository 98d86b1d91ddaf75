/*
 * Broadcast receiver for the daily notification. Each firing picks a random dua index, waits until
 * the app reports it is ready, and posts notification 1, which opens ViewerActivity with that
 * index as "idnum". It then re-arms itself 12 hours later. scheduleAlarm arms the first firing at
 * AppSettings.notificationHour. AlarmScheduler chooses the AlarmManager call according to the API
 * level.
 */
package com.veltenia.hisnulmuslim.utils.events

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.data.models.DuaDetail
import com.veltenia.hisnulmuslim.activities.ViewerActivity
import storage.DatabaseHolder
import prefs.AppSettings
import java.net.Socket
import java.util.Calendar
import java.util.Date
import java.util.Random

class Alarm : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.toString()
        val quotes = context.resources
            .getStringArray(R.array.notifications)
        // The index is from 0 to DatabaseHolder.count minus 1. nextInt throws
        // IllegalArgumentException if the count is zero or negative.
        val randomnum: Int = Random(SystemClock.uptimeMillis()).nextInt(
            DatabaseHolder.count)
        val idnum: Bundle = Bundle()
        idnum.putInt("idnum", randomnum)

        val receiverIntent: Intent? = Intent(context, ViewerActivity::class.java)
        receiverIntent!!.putExtras(idnum)
        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        var pending1: PendingIntent
        // FLAG_IMMUTABLE is added only from API 23 on. FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with an equal intent, so the new "idnum" extra is the one delivered.
        pending1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, 1, receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, 1, receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT)
        }

        // wait until the app reports that it is ready
        while (!App.get().isReady) {
            // Polls every 100 ms on the thread running onReceive. An interrupt is only logged, and
            // polling continues.
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        val duaDetail = DuaDetail(randomnum)
        val notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context, context.getString(R.string.app_id))
        builder.mNotification.icon = R.drawable.ic_notify
        // The title is always the first entry of R.array.notifications, whereas RandomAlarm picks
        // a random entry.
        builder.setTicker(quotes[0])
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(quotes[0])
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(duaDetail.duaNameWithNumber)
        builder.mContentIntent = pending1
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL)

        // RandomAlarm also uses notification id 1, so whichever posts later replaces the other.
        notificationManager.notify(1, builder.build())
        val time = System.currentTimeMillis()
        val hours_interval: Long = 43200000 // 12 hours (daily twice)
        // The next firing is 43,200,000 ms later. For example, a firing at 08:00 is followed by
        // one at 20:00.
        val _time = time + hours_interval
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = _time
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1) // set alarm one day from now if time has already passed
        }
        val intent1: Intent = Intent(context, Alarm::class.java)
        // The request code and component are the same as in scheduleAlarm. Setting an alarm with a
        // matching PendingIntent replaces the pending one instead of adding a second.
        val pending = PendingIntent.getBroadcast(context, 1, intent1,
            PendingIntent.FLAG_IMMUTABLE)!!
        AlarmScheduler.setAlarm(context, pending, calendar.timeInMillis)
    }

    object AlarmScheduler {
        @JvmStatic
        fun setAlarm(context: Context, alarmIntent: PendingIntent, timeMillis: Long) {
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // From API 23 on, the alarm is exact and may fire in idle mode. On older versions a
            // plain set is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    timeMillis, alarmIntent)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                    timeMillis, alarmIntent)
            }
        }
    }

    companion object {
        @JvmStatic
        fun scheduleAlarm(context: Context) {
            val alarmIntent: PendingIntent
            val calendar = Calendar.getInstance()
            // a listener on local port 7001 makes the alarm fire after one minute
            try {
                // The connection is opened and closed at once. Any exception, such as a refused
                // connection, leads to the normal schedule.
                Socket("localhost", 7001).use { }
                calendar.timeInMillis = System.currentTimeMillis()
                calendar.add(Calendar.MINUTE, 1)
            } catch (e: Exception) {
                // Only the hour is changed, so the current minutes and seconds are kept. For
                // example, at 10:37 with hour 7, 07:37 today has passed, so the alarm is set for
                // 07:37 tomorrow.
                calendar.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour)
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DATE, 1)
                }
            }
            val intent = Intent(context, Alarm::class.java)
            alarmIntent = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE)!!
            AlarmScheduler.setAlarm(context, alarmIntent, calendar.timeInMillis)
            var date = Date(calendar.timeInMillis)
            date.toString()
            calendar.timeInMillis
        }
    }
}

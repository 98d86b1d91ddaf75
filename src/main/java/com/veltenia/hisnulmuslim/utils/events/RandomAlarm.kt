/*
 * Broadcast receiver for the notification at random times. Each firing posts notification 1 with a
 * random title from R.array.notifications and a random dua. Tapping it opens ViewerActivity with
 * "idnum" and a viewType of 2. onReceive ends by calling scheduleRandomAlarm, so each firing arms
 * the next one. AutoStart arms the first one after a boot.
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
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.data.models.DuaDetail
import com.veltenia.hisnulmuslim.activities.ViewerActivity
import storage.DatabaseHolder
import java.util.Calendar
import java.util.Random

class RandomAlarm : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val quotes = context.resources
            .getStringArray(R.array.notifications)

        val random = Random()
        // The dua index is from 0 to the count minus 1, and the title index covers the whole
        // array. Either call throws if its bound is zero.
        val randomnum: Int = random.nextInt(DatabaseHolder.count)
        val titlenum = random.nextInt(quotes.size)
        val idnum  = Bundle()
        idnum.putInt("idnum", randomnum)
        idnum.putInt("viewType", 2)
        val receiverIntent: Intent? = Intent(context, ViewerActivity::class.java)
        receiverIntent!!.putExtras(idnum)
        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        var pending1: PendingIntent
        pending1 = PendingIntent.getActivity(
            context, 1, receiverIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        val duaDetail: DuaDetail = DuaDetail(randomnum)

        val builder = NotificationCompat.Builder(context, context.getString(R.string.app_id))
        builder.mNotification.icon = R.drawable.ic_notify
        builder.setTicker(quotes[titlenum])
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(quotes[titlenum])
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(duaDetail.duaNameWithNumber)
        builder.mContentIntent = pending1
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL)
        val notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, builder.build())
        // Re-arming from inside the receiver is what keeps the chain going.
        scheduleRandomAlarm(context)
    }

    companion object {

        @JvmStatic
        fun scheduleRandomAlarm(context: Context) {
            val r: Random = Random(SystemClock.uptimeMillis())
            // nextInt(23) gives 0 to 22, and values up to 8 are moved up by 8. For example, 3
            // becomes 11 and 9 stays 9. Hours therefore fall between 8 and 22, and 8 to 16 are
            // twice as likely.
            var generatedhour: Int = r.nextInt(23)
            // The day offset is 0 to 7 days ahead.
            var generatedDay: Int = r.nextInt(8)

            if (generatedhour <= 8)
                generatedhour += 8

            // 86,400,000 fits in an Int and is then widened to Long. That makes
            // generatedDay*dayInMilli a Long product.
            val dayInMilli: Long = 1000*60*60*24
            var calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()+generatedDay*dayInMilli
            // Only the hour is set, so the minutes and seconds are kept from the current time.
            calendar.set(Calendar.HOUR_OF_DAY, generatedhour)
            // With day 0, the chosen hour may already have passed today: it falls tomorrow then,
            // since a past RTC time fires at once.
            if (calendar.before(Calendar.getInstance()))
                calendar.add(Calendar.DATE, 1)
            val intent = Intent(context, RandomAlarm::class.java)
            // Request code 1 with the RandomAlarm component replaces any RandomAlarm already
            // pending. It does not collide with Alarm, whose intent names a different class.
            val alarmIntent = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE)!!
            val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The API-level split is the same as in Alarm.AlarmScheduler: an exact alarm allowed
            // in idle mode from API 23 on, and set before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, alarmIntent)
            } else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, alarmIntent)
            }

        }

    }
}

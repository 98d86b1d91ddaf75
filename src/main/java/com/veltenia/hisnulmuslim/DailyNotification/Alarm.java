/*
 * Schedules a repeating reminder and turns each firing into a notification. scheduleAlarm
 * registers this receiver with AlarmManager so it fires at the configured hour and then about
 * every 12 hours. cancelAlarm builds the same broadcast PendingIntent, so the system matches and
 * drops that registration. onReceive picks a random dua index and a random reminder text, gets the
 * dua's title from DuaDatabase, and posts a notification that opens ViewerActivity with the index
 * as "idnum".
 */
package com.veltenia.hisnulmuslim.DailyNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;

import java.util.Calendar;
import java.util.Random;

public class Alarm extends BroadcastReceiver {
    /**
     * Holds the trigger time computed by the last scheduleAlarm call.
     */
    private Calendar calendar;
    /**
     * Filled from the randomReminderTxt array resource on each onReceive.
     */
    private String[] reminderTexts;

    public void scheduleAlarm(Context context) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour changes; minutes and seconds stay as now. If that time has already passed,
        // the first trigger moves on 12 hours at a time, since a past one would fire right away.
        calendar.set(Calendar.HOUR_OF_DAY, App.instance.settings.notificationTime);
        while (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.HOUR_OF_DAY, 12);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm.class);
        // An explicit Intent for this class with request code 0; cancelAlarm must build the same
        // pair or its cancel matches nothing. Scheduling again with the matching PendingIntent
        // replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the system may shift inexact
        // firings. 3600000 * 12 is 43,200,000 ms, which is 12 hours and fits in an int.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 3600000 * 12, pendingIntent);
        Log.d("Alarm set", calendar.getTimeInMillis() + "");
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm notificaion", intent + "");
        reminderTexts = context.getResources().getStringArray(R.array.randomReminderTxt);
        // Seeded from uptime in milliseconds, so the seed differs on each firing.
        Random random = new Random(SystemClock.uptimeMillis());
        // i is 0 to 307 and serves as both the dua whose title is shown and the id handed to
        // ViewerActivity.
        int i = random.nextInt(308);
        // An empty reminder array would make nextInt(0) throw.
        int j = random.nextInt(reminderTexts.length);
        Bundle bundle = new Bundle();
        bundle.putInt("idnum", i);
        Intent intent1 = new Intent(context, ViewerActivity.class);
        intent1.putExtras(bundle);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the shared database before getDuaTitle reads from it below.
        DuaDatabase.instance.open(context);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(reminderTexts[j])
                .setContentTitle(reminderTexts[j])
                .setContentText(DuaDatabase.instance.getDuaTitle(i))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager nManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 makes each firing replace a daily reminder that is still showing.
        nManager.notify(0, builder.build());
    }
}

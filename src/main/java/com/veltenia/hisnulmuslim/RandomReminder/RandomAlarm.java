/*
 * Posts a reminder at a random hour on a random near day, and reschedules itself each time it
 * fires. scheduleRandomAlarm picks a day offset and an hour and sets a one-shot wake-up alarm for
 * this receiver. onReceive builds a notification for a random dua with a random reminder text,
 * opening ViewerActivity with "idnum" and "page" 2. It then calls scheduleRandomAlarm, and the
 * chain of reminders continues only through that final call.
 */
package com.veltenia.hisnulmuslim.RandomReminder;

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

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;

import java.util.Calendar;
import java.util.Random;

public class RandomAlarm extends BroadcastReceiver {
    private Calendar calendar;
    private String[] reminderTexts;

    public void scheduleRandomAlarm(Context context) {
        Random rm = new Random(SystemClock.uptimeMillis());
        // hour starts at 0 to 22. Values up to 8 shift up by 8, so the final hour is always 8 to
        // 22. For example, 3 becomes 11 and 9 stays 9.
        int hour = rm.nextInt(23);
        // i is the number of days ahead, 0 to 3.
        int i = rm.nextInt(4);
        Log.d("day increment", i + "");
        if (hour <= 8)
            hour += 8;
        calendar = Calendar.getInstance();
        // 24 * 3600 * 1000 is 86,400,000 ms, one day. Even at i = 3 the product is 259,200,000,
        // which stays within int range. Minutes and seconds are kept from now.
        calendar.setTimeInMillis(System.currentTimeMillis() + i * (24 * 3600 * 1000));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // With i 0 the hour may have passed today: it falls tomorrow then, since a past time fires
        // at once.
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RandomAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // A one-shot alarm. Request code 0 with this class replaces any random alarm still
        // pending.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d("Alarm set", calendar.getTimeInMillis() + "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm notificaion", intent + "");
        reminderTexts = context.getResources().getStringArray(R.array.randomReminderTxt);
        // dua is 0 to 337, and j indexes the reminder texts.
        Random rm = new Random();
        int dua = rm.nextInt(338);
        int j = rm.nextInt(reminderTexts.length);
        Bundle bundle = new Bundle();
        bundle.putInt("idnum", dua);
        bundle.putInt("page", 2);
        Intent intent1 = new Intent(context, ViewerActivity.class);
        intent1.putExtras(bundle);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1, as the notification id: the daily reminder's 0 would cancel this one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent1, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the shared database before the title lookup below.
        DuaDatabase.instance.open(context);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(reminderTexts[j])
                .setContentTitle(reminderTexts[j])
                .setContentText(DuaDatabase.instance.getDuaTitle(dua))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager nManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 keeps this apart from the daily reminder's id 0. A newer random reminder replaces
        // an older one still shown.
        nManager.notify(1, builder.build());
        // Sets the next reminder, since the alarm above was one-shot.
        scheduleRandomAlarm(context);
    }
}

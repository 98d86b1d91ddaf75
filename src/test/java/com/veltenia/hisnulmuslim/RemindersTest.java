/*
 * Tests the daily and random reminder alarms and the events package's pair of alarms by reading
 * them back from Robolectric's AlarmManager shadow. alarm finds a scheduled alarm by the suffix of
 * its receiver class name. fire triggers an alarm and returns the notification posted under a
 * given id. opensDua checks that a notification opens the viewer on the dua its text names, using
 * the name looked up in the dua database. time converts trigger millis to the system zone so hours
 * compare with the settings' hour; SettingsTest reuses both alarm and time.
 */
package com.veltenia.hisnulmuslim;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.veltenia.hisnulmuslim.DailyNotification.Alarm;
import com.veltenia.hisnulmuslim.RandomReminder.RandomAlarm;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.database.DuaIndex;
import com.veltenia.hisnulmuslim.utils.events.AutoStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily and random reminders and the other version's reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Twelve hours in milliseconds, used both as the daily repeat interval and as the window for
     * the trigger-time checks.
     */
    private static final long HOURS_12 = 12 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    @Test
    public void dailyReminderPostsDuaThatOpensViewer() throws Exception {
        // The hour is stored as a string; "9" is expected to give a first trigger at 09:00 local
        // time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_time", "9").commit();
        App.reminderScheduler.reschedule();
        ScheduledAlarm daily = alarm("DailyNotification.Alarm");
        assertEquals(9, time(daily.triggerAtTime).getHour());
        assertEquals(HOURS_12, daily.interval);

        // Daily notifications are expected under id 0 and random ones under id 1.
        Notification notification = fire(daily, 0);
        int id = opensDua(notification).getIntExtra("idnum", -1);
        notification.contentIntent.send();
        ViewPager pager = Robolectric.buildActivity(ViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.pager);
        // The viewer is expected to open at the position of that id within category 0's id list;
        // an id at index 3 there gives page 3.
        assertEquals(Arrays.asList(DuaIndex.idsByCategory[0]).indexOf(id), pager.getCurrentItem());
    }

    @Test
    public void randomReminderPostsDuaAndSchedulesNext() throws Exception {
        App.reminderScheduler.reschedule();
        ScheduledAlarm first = alarm("RandomReminder.RandomAlarm");
        // The random reminder's open intent is expected to carry page 2.
        assertEquals(2, opensDua(fire(first, 1)).getIntExtra("page", -1));
        // Firing is expected to reschedule, leaving a different ScheduledAlarm object in place of
        // the fired one; the test compares references.
        assertTrue(alarm("RandomReminder.RandomAlarm") != null && alarm("RandomReminder.RandomAlarm") != first);
    }

    @Test
    public void otherVersionRemindersRescheduleOnBootAndPost() throws Exception {
        // The boot broadcast is what schedules the events alarms read below, and settle lets that
        // finish.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Settle.settle();
        ScheduledAlarm random = alarm("events.RandomAlarm");
        // before is taken prior to firing so the next trigger can be bounded on both sides. It
        // must be at least 12 hours after before and at most 12 hours after the moment fire
        // returned.
        long before = System.currentTimeMillis();
        Notification notification = fire(alarm("events.Alarm"), 1);
        opensDua(notification);
        assertEquals("reminders", app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()).getId());
        long next = alarm("events.Alarm").triggerAtTime;
        assertTrue(next >= before + HOURS_12 && next <= System.currentTimeMillis() + HOURS_12);

        opensDua(fire(random, 1));
        assertTrue(alarm("events.RandomAlarm") != null && alarm("events.RandomAlarm") != random);
    }

    @Test
    public void autoStartReschedulesOnlyOnBootWithRemindersOn() {
        // A package-replaced broadcast is expected to schedule nothing. A boot broadcast with
        // reminders switched off must schedule nothing as well, so the alarm list stays empty.
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification", false).commit();
        // The session's preference copy is reloaded so it sees reminders as off; only the
        // shared-preferences file was changed above.
        App.session.preferences.load(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Settle.settle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderHoursAndDayShifts() {
        // Daily: the settings' hour, 12 hours on when it has passed, never in the past.
        int hourNow = ZonedDateTime.now().getHour();
        // Picks the hour just passed: at 14:xx this gives 13. That hour is already over, so the
        // alarm moves 12 hours on to 1, which is (14 + 11) % 24.
        App.session.preferences.notificationTime = (hourNow + 23) % 24;
        new Alarm().scheduleAlarm(app);
        long daily = alarm("DailyNotification.Alarm").triggerAtTime;
        assertEquals((hourNow + 11) % 24, time(daily).getHour());
        assertTrue(daily > System.currentTimeMillis() && daily <= System.currentTimeMillis() + HOURS_12);
        // The other version's daily alarm: that hour within the next day.
        for (int hour : new int[]{(hourNow + 23) % 24, (hourNow + 1) % 24}) {
            App.session.preferences.notificationTime = hour;
            com.veltenia.hisnulmuslim.utils.events.Alarm.scheduleAlarm(app);
            long at = alarm("events.Alarm").triggerAtTime;
            assertEquals(hour, time(at).getHour());
            assertTrue(at > System.currentTimeMillis() && at <= System.currentTimeMillis() + 2 * HOURS_12);
        }
        // Random: hours 8 to 22, up to 3 days ahead (the other version: 7).
        for (int i = 0; i < 40; i++) {
            // Advances the shadowed main-looper clock by a millisecond, so each of the 40 rounds
            // schedules from a different current time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            new RandomAlarm().scheduleRandomAlarm(app);
            com.veltenia.hisnulmuslim.utils.events.RandomAlarm.scheduleRandomAlarm(app);
            assertShift(alarm("RandomReminder.RandomAlarm"), 3);
            assertShift(alarm("events.RandomAlarm"), 7);
        }
    }

    /**
     * days counts calendar-date changes from today, so an alarm at 08:00 tomorrow gives 1. The
     * hour must lie in 8 to 22 inclusive.
     */
    private static void assertShift(ScheduledAlarm alarm, int maxDays) {
        ZonedDateTime at = time(alarm.triggerAtTime);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), at.toLocalDate());
        assertTrue(at.getHour() >= 8 && at.getHour() <= 22 && days >= 0 && days <= maxDays);
    }

    /**
     * settle lets the receiver's work and its main-thread posts finish before the notification is
     * read. getNotification returns null when nothing was posted under that id.
     */
    private Notification fire(ScheduledAlarm alarm, int id) {
        shadowOf(alarms).fireAlarm(alarm);
        Settle.settle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    // The notification's text names the dua that its content intent opens in the viewer.
    private static Intent opensDua(Notification notification) {
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        // Only the part after the last "] " is checked against the dua name; whatever comes before
        // it is not.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("] " + name(open.getIntExtra("idnum", -1))));
        return open;
    }

    static ZonedDateTime time(long millis) {
        // Uses the JVM default zone, so getHour compares directly with the local hour in the
        // settings.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
    }

    private static String name(int id) {
        // The id is bound as a string argument. moveToFirst's result is not checked, so an id with
        // no row makes getString throw.
        try (Cursor cursor = DuaDatabase.instance.getDb().rawQuery("SELECT duaname FROM duanames WHERE _id = ?", new String[]{"" + id})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    // The alarm scheduled for the receiver class whose name ends with the given one.
    static ScheduledAlarm alarm(String receiver) {
        // The first match wins, and null is returned when none matches; callers test for null. The
        // leading dot makes the suffix start at a name boundary, so "events.Alarm" does not match
        // a class named otherevents.Alarm.
        for (ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("." + receiver)) {
                return alarm;
            }
        }
        return null;
    }
}

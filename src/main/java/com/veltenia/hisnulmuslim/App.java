/*
 * Application subclass whose onCreate fills the process-wide statics: the instance, the package
 * name, the shared player, loaded preferences and, from API 26, two notification channels.
 * Everything reached through these statics is valid only after onCreate, and the boolean flags
 * reset with each new process. The nested classes wrap those preferences: Session reloads them,
 * Favourites merges folders into the bookmarks and saves them, and ReminderScheduler turns the
 * reminder alarms on or off from the notification setting.
 */
package com.veltenia.hisnulmuslim;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.veltenia.hisnulmuslim.DailyNotification.Alarm;
import com.veltenia.hisnulmuslim.RandomReminder.RandomAlarm;
import com.veltenia.hisnulmuslim.activities.FavEvent;
import com.veltenia.hisnulmuslim.audio.AudioPlayer;
import com.veltenia.hisnulmuslim.data.models.DuaDetail;
import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.favourite.Folder;
import com.veltenia.hisnulmuslim.prefs.PreferenceLoader;
import com.veltenia.hisnulmuslim.text.TextCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the process-wide state: settings, the shared player and the once-per-process flags.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; get() and instance() return this same field.
     */
    public static App instance;
    public static String packageName;
    public static AudioPlayer player;
    public static final Session session = new Session();
    public static final Store store = new Store();
    public static final ReminderScheduler reminderScheduler = new ReminderScheduler();
    /**
     * These are the start values for each process; AppHelper.init sets showRatingDialog and clears
     * scheduleRandomReminder.
     */
    public static boolean startupDialogPending = true;
    public static boolean scheduleDailyNotification = true;
    public static boolean scheduleRandomReminder = true;
    public static boolean showRatingDialog;

    /**
     * The same object as session.preferences, so reloads through Session.refresh or
     * ReminderScheduler show through settings too.
     */
    public final PreferenceLoader settings = session.preferences;
    public final Favourites favourites = new Favourites();

    public static App get() {
        return instance;
    }

    public static App instance() {
        return instance;
    }

    // The other version reads the favourites from its repository: here the App itself.
    public App repository() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getPackageName();
        player = new AudioPlayer();
        // Loaded here, before any activity starts, so screens find the settings already populated.
        session.preferences.load(this);
        // Notification channels exist only from API 26; creating them again with the same ids on
        // each start still leaves one channel per id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // This channel uses the app_id string as both its id and its visible name.
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.app_id), getString(R.string.app_id), NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.featured_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public boolean isReady() {
        // True once DuaDatabase holds an open database; it neither opens one nor waits for one.
        return DuaDatabase.instance.getDb() != null;
    }

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.primaryColorA, context.getTheme());
    }

    public static int getHighlightColor(Context context) {
        // The same constant for every caller; the context is not read.
        return 0xFFFFEB3B;
    }

    public void refreshFonts() {
        TextCache.getInstance().clear();
    }

    /**
     * The other version's view of the bookmarks: settings.bookmarks, saved as "bookmark".
     */
    public static class Favourites {
        public boolean isEmpty() {
            return session.preferences.bookmarks.isEmpty();
        }

        public void importFolders(List<Folder> folders) {
            // The live list inside the preferences, so additions show in settings.bookmarks at
            // once without a reload.
            ArrayList bookmarks = session.preferences.bookmarks;
            for (Folder folder : folders) {
                for (DuaDetail dua : folder.getItems()) {
                    // Ids are kept as strings, so contains compares "5" with "5", and a dua
                    // already bookmarked or repeated across folders is added once. For example, an
                    // existing "5" plus folders holding 5 and 7 leaves [5, 7].
                    String id = String.valueOf(dua.getDuaglobalid());
                    if (!bookmarks.contains(id)) {
                        bookmarks.add(id);
                    }
                }
            }
            // Saved in ArrayList.toString form, such as "[5, 7]", whether or not anything was
            // added.
            PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("bookmark", bookmarks.toString()).apply();
            // Posted after the save is queued, so listeners that reload the favourites read the
            // merged list.
            EventBus.getDefault().post(new FavEvent());
        }
    }

    public static class Session {
        public final PreferenceLoader preferences = new PreferenceLoader();

        /**
         * Reloads into the same PreferenceLoader, so every reference held to it stays valid.
         */
        public void refresh() {
            preferences.load(instance);
        }
    }

    public static class Store {
        public final Data data = new Data();
    }

    public static class Data {
        public final int apiLevel = Build.VERSION.SDK_INT;
    }

    /**
     * Applies the reminder settings: both reminders on, or both cancelled with the other version's two.
     */
    public static class ReminderScheduler {
        public void reschedule() {
            // Reloads first, so a setting changed just before this call is honoured.
            session.preferences.load(instance);
            if (session.preferences.notification) {
                new Alarm().scheduleAlarm(instance);
                new RandomAlarm().scheduleRandomAlarm(instance);
            } else {
                new Alarm().cancelAlarm(instance);
                AlarmManager alarmManager = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
                // cancel matches a PendingIntent with the same receiver and request code, so 0
                // here has to equal the code the random alarm was scheduled with.
                alarmManager.cancel(PendingIntent.getBroadcast(instance, 0, new Intent(instance, RandomAlarm.class), 0));
                // The other version's two, as their scheduleAlarm / scheduleRandomAlarm make them.
                alarmManager.cancel(PendingIntent.getBroadcast(instance, 1, new Intent(instance, com.veltenia.hisnulmuslim.utils.events.Alarm.class), PendingIntent.FLAG_IMMUTABLE));
                // The utils.events receivers are separate components with request code 1, so each
                // needs its own matching PendingIntent to cancel.
                alarmManager.cancel(PendingIntent.getBroadcast(instance, 1, new Intent(instance, com.veltenia.hisnulmuslim.utils.events.RandomAlarm.class), PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }
}

/*
 * Checks the main menu's actions, the storage-permission rationale, the settings screen's effect
 * on preferences and alarms, backup import and the preference loader's defaults. Screens are built
 * with Robolectric, and settle is called after each action so background work and posted UI
 * updates finish before asserting. click finds a preference's row in the fragment's list by
 * identity and clicks it. backup writes JSON into the app's files directory and returns its file
 * uri, which SettingsActivity receives either as data or as EXTRA_STREAM.
 */
package com.veltenia.hisnulmuslim;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.veltenia.hisnulmuslim.activities.MainActivity;
import com.veltenia.hisnulmuslim.prefs.PreferenceLoader;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.veltenia.hisnulmuslim.RemindersTest.alarm;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu, the settings screen and the backup import.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuItemsDoTheirActions() throws Exception {
        // Every recording the download fetches is present, so "download all" completes offline.
        File folder = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
        folder.mkdirs();
        // Creates empty files n0.mp3 through n326.mp3 in the audio folder.
        for (int i = 0; i < 327; i++) {
            new File(folder, "n" + i + ".mp3").createNewFile();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.settle();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.rate_app);
        assertEquals(app.getString(R.string.app_playstore_link), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.share_app);
        // The started activity is a chooser. The share intent is read from its EXTRA_INTENT, and
        // that intent's text must end with the store link.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.app_playstore_link)));
        shadow.clickMenuItem(R.id.about);
        assertEquals(app.getString(R.string.about_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadow.clickMenuItem(R.id.aboutDev);
        Settle.settle();
        // Unlike the about dialog, this one is read only after settle, which gives it time to be
        // shown.
        assertEquals(app.getString(R.string.about_dev_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadow.clickMenuItem(R.id.action_download);
        Settle.settle();
        // With every file present, the download action is expected to end at once with the
        // all-downloaded toast.
        assertEquals(app.getString(R.string.all_audio_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionShowsRationaleAfterDenial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.settle();
        // On first launch the activity is expected to request the permission directly, without a
        // rationale.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);

        // Once the rationale flag is set, rebuilding the options menu is expected to show the
        // rationale dialog instead of requesting again. The recorded request stays the same object
        // until the positive button is clicked, which makes a new one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        activity.invalidateOptionsMenu();
        Settle.settle();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission is needed to download and save audio in files", shadowOf(rationale).getMessage());
        assertTrue(first == shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle.settle();
        assertTrue(first != shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void preferencesActReloadAndReschedule() {
        // Boots first so the events alarms exist for the check further down.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Settle.settle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("settings");
        // The default hour 5 is shown as both 5 AM and 5 PM, matching the twelve-hour daily
        // repeat.
        assertEquals("Reminders at 5 AM and 5 PM", fragment.findPreference("notification_time").getSummary());

        // Clicking the checkbox row toggles it, turning the default true to false in the session
        // preferences.
        click(fragment, "Transliteration");
        assertFalse(App.session.preferences.transliteration);

        click(fragment, "notification_time");
        // Choosing list item 6 is expected to set hour 7, update the summary and reschedule the
        // daily alarm for 7 local time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals(7, App.session.preferences.notificationTime);
        assertEquals("Reminders at 7 AM and 7 PM", fragment.findPreference("notification_time").getSummary());
        assertEquals(7, RemindersTest.time(alarm("DailyNotification.Alarm").triggerAtTime).getHour());
        assertTrue(alarm("RandomReminder.RandomAlarm") != null);

        assertTrue(alarm("events.Alarm") != null && alarm("events.RandomAlarm") != null);
        // Turning reminders off clears all four alarms, including the events ones. Turning them
        // back on brings back the daily and random alarms checked below.
        click(fragment, "notification");
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        click(fragment, "notification");
        assertTrue(alarm("DailyNotification.Alarm") != null && alarm("RandomReminder.RandomAlarm") != null);

        click(fragment, "pref_share");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backupFileImportsFavourites() throws Exception {
        Intent intent = new Intent(app, SettingsActivity.class)
                .setData(backup("[{\"name\":\"Home\",\"type\":1,\"duas\":[{\"duaglobalid\":12},{\"a\":40}]}]"));
        Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        assertEquals(app.getString(R.string.backup_import_success), ShadowToast.getTextOfLatestToast());
        assertTrue(App.session.preferences.bookmarks.containsAll(Arrays.asList("12", "40")));
        assertEquals("[12, 40]", PreferenceManager.getDefaultSharedPreferences(app).getString("bookmark", ""));
    }

    @Test
    public void backupImportRejectsEmptyAndBadFiles() throws Exception {
        // An empty array, a null dua entry and malformed JSON must each give the error toast. The
        // JSON is passed as the assertion message so a failure names its case, and nothing may be
        // imported.
        for (String json : new String[]{"[]", "[{\"duas\":[null]}]", "{not json"}) {
            Intent intent = new Intent(app, SettingsActivity.class).putExtra(Intent.EXTRA_STREAM, backup(json));
            Robolectric.buildActivity(SettingsActivity.class, intent).setup();
            assertEquals(json, app.getString(R.string.backup_import_error), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(App.session.preferences.bookmarks.isEmpty());
    }

    @Test
    public void preferenceLoaderFallsBackToDefaultsOnBadValue() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("Transliteration", false).putInt("fontSizeArabic", 30).putString("notification_time", "9").commit();
        PreferenceLoader loader = new PreferenceLoader();
        loader.load(app);
        assertTrue(!loader.transliteration && loader.arabicFontSize == 30 && loader.notificationTime == 9);

        // A non-numeric hour such as "nine" is expected to reset every value, not just that one:
        // transliteration true, hour 5 and Arabic font size 24.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_time", "nine").commit();
        loader.load(app);
        assertTrue(loader.transliteration && loader.notificationTime == 5 && loader.arabicFontSize == 24);
    }

    /**
     * Rows are matched by identity with the object findPreference returns, and the click goes
     * through the list as a tap would. A key that is not listed clicks nothing, and settle still
     * runs afterwards.
     */
    private static void click(PreferenceFragment fragment, String key) {
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        Settle.settle();
    }

    private Uri backup(String json) throws Exception {
        // Every call uses the same file name and overwrites it, so only the latest backup exists.
        File file = new File(app.getFilesDir(), "backup.json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return Uri.fromFile(file);
    }
}

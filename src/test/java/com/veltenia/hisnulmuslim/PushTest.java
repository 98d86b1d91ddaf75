/*
 * Exercises how push messages become notifications, browser launches and in-app dialogs under
 * Robolectric. deliver hands a message to the receiver service as a messaging-event intent.
 * launched starts the main activity with the message keys as launch extras. dialogAfter calls the
 * receiver's handleNotificationData directly on an activity that is already running. Both launched
 * and dialogAfter reset the recorded dialogs first, so getLatestAlertDialog returns null unless
 * that call itself showed a dialog.
 */
package com.veltenia.hisnulmuslim;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltenia.hisnulmuslim.activities.MainActivity;
import com.veltenia.hisnulmuslim.utils.firebase.PushNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Arguments are read as key, value, key, value. With an odd count, pairs[i + 1] runs past the
     * end on the last key and throws ArrayIndexOutOfBoundsException.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    private static void deliver(Bundle extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras);
        // create() followed by startCommand(0, 1) drives the service through onCreate and then
        // onStartCommand, with flags 0 and start id 1. The intent has been handled before the
        // caller reads the notification manager.
        Robolectric.buildService(PushNotificationReceiver.class, intent).create().startCommand(0, 1);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity launched(Bundle extras) {
        ShadowAlertDialog.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Granted, the storage permission asks nothing in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Uses the package's own launcher intent rather than a bare MainActivity intent.
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and
        // putExtras would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch.putExtras(extras)).setup().get();
    }

    private static AlertDialog dialogAfter(MainActivity activity, Bundle extras) {
        ShadowAlertDialog.reset();
        PushNotificationReceiver.Companion.handleNotificationData(activity, extras);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pushWithUrlPostsNotificationAndDataOpensUrlOrShowsDialog() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(extras("gcm.notification.title", "News", "gcm.notification.body", "Read it", "url", "example.com/news"));
        // The first delivered push is expected under notification id 0, with its title taken from
        // gcm.notification.title.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/news", view.getDataString());

        // cancelAll empties the manager, so the size check below counts only the next delivery.
        manager.cancelAll();
        // A language of xx_XX is not expected to match the default locale, so nothing is posted
        // and the size stays 0.
        deliver(extras("gcm.notification.body", "Salam", "language", "xx_XX"));
        assertEquals(0, shadowOf(manager).size());

        // Tapped, push data starts the launcher with its keys as extras.
        MainActivity activity = launched(extras("url", "example.com/a"));
        assertEquals("http://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
        launched(extras("title", "Eid", "body", "Eid Mubarak to all"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Eid", shadowOf(dialog).getTitle().toString());
        assertEquals("Eid Mubarak to all", shadowOf(dialog).getMessage().toString());
        // The positive button dismisses the dialog; settle runs the posted work before isShowing
        // is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle.settle();
        assertFalse(dialog.isShowing());
        // This repeats the same title and body with fr_FR. A dialog is expected only when the
        // language matches the default locale, so none shows unless the default locale is fr_FR.
        launched(extras("title", "Eid", "body", "Eid Mubarak to all", "language", "fr_FR"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void urlWithoutSchemeWordGetsHttp() {
        MainActivity activity = main();
        for (String[] pair : new String[][]{{"market://details?id=x", "market://details?id=x"},
                {"https://example.com", "https://example.com"}, {"example.com/market", "http://example.com/market"},
                {"httpbin.example/get", "http://httpbin.example/get"}}) {
            PushNotificationReceiver.Companion.handleNotificationData(activity, extras("url", pair[0]));
            assertEquals(pair[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void bodyShowsOnlyForNoLanguageOrTheDefaultLocale() {
        MainActivity activity = main();
        // An empty language counts as no language, so the dialog shows. The full locale string,
        // such as en_US, matches. The bare language code, such as en, does not, so the comparison
        // uses the whole Locale.toString form.
        assertNotNull(dialogAfter(activity, extras("body", "Hi", "language", "")));
        assertNotNull(dialogAfter(activity, extras("body", "Hi", "language", Locale.getDefault().toString())));
        assertNull(dialogAfter(activity, extras("body", "Hi", "language", Locale.getDefault().getLanguage())));
    }
}

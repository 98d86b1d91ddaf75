/*
 * Static helpers for the menus plus per-process startup bookkeeping. init keeps a launch count in
 * default shared preferences and sets App's static flags from it, while the other methods start a
 * share chooser or show plain dialogs.
 */
package com.veltenia.hisnulmuslim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-wide actions of the menus and the first start of a process.
 */
public class AppHelper {
    /**
     * The rating dialog is offered on this launch.
     */
    static final int RATING_LAUNCH = 5;

    /**
     * Runs once per process: counts the launch and clears the random reminder flag.
     */
    public static void init(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored count is 0 when nothing has been saved yet, so the first launch counts as 1.
        int launchCount = prefs.getInt("app_launch_count", 0) + 1;
        prefs.edit().putInt("app_launch_count", launchCount).apply();
        // Exact equality: true on the fifth launch only, false on the fourth and the sixth. Once
        // RatingDialogListener resets the count to 0, a fifth launch later matches again.
        App.showRatingDialog = launchCount == RATING_LAUNCH;
        App.scheduleRandomReminder = false;
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The link is joined straight after share_app_text, with no separator added here.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text) + context.getString(R.string.app_playstore_link));
        // NEW_TASK lets a non-activity Context, such as the application, start the chooser.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showAbout(Activity activity) {
        // No buttons are set, so it closes only by back or an outside touch.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.about_text))
                .show();
    }

    public static void showStartupDialog(Activity activity) {
        // Records nothing, unlike StartupDialog's OK, so it appears on every call.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.startup_text))
                .show();
    }
}

/*
 * Reads the app's settings from the default shared preferences into public fields that callers
 * read after load(). Defaults are applied first, so a missing key keeps its default. Any exception
 * while reading reapplies the defaults. setDefaults covers only six fields and leaves bookmarks
 * and launchCount as they were.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceLoader {
    public boolean transliteration, reference, notification;
    public int notificationTime;
    public int launchCount;
    public int arabicFontSize, translationFontSize;
    public ArrayList bookmarks;

    private void setDefaults() {
        transliteration = true;
        reference = true;
        arabicFontSize = 24;
        translationFontSize = 18;
        notification = true;
        notificationTime = 5;
    }

    public void load(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        try {
            setDefaults();

            transliteration = prefs.getBoolean("Transliteration", transliteration);
            reference = prefs.getBoolean("Reference", reference);
            // Bookmarks are stored as a list string, e.g. "[1, 2, 3]"
            bookmarks = new ArrayList<>(Arrays.asList(prefs.getString("bookmark", "").replaceAll("(\\[|\\])", "").replace(", ", ",").split(",")));
            // Splitting an empty string yields one empty element, so an absent key ends as an
            // empty list. For example, "[4, 7]" becomes "4,7" and then ["4", "7"].
            if (bookmarks.get(0).equals("")) bookmarks.clear();
            arabicFontSize = prefs.getInt("fontSizeArabic", arabicFontSize);
            translationFontSize = prefs.getInt("fontSizeTranslation", translationFontSize);
            // launchCount has no default field, so 0 is used directly when the key is absent.
            launchCount = prefs.getInt("app_launch_count", 0);
            notification = prefs.getBoolean("notification", notification);
            // The time is stored as a string and parsed here. A non-numeric value throws
            // NumberFormatException, and the catch then restores the defaults.
            notificationTime = Integer.parseInt(prefs.getString("notification_time", "" + notificationTime));

        } catch (Exception e) {
            // Fall back to default values if reading fails
            setDefaults();
        }
    }
}

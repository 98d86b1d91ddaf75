/*
 * Builds the settings screen from an XML resource and attaches click listeners for sharing the
 * app, downloading audio, sharing and importing audio, and clearing search history. It also keeps
 * the reminder summary current. The fragment listens for shared preference changes only between
 * onResume and onPause. Each change notifies the SettingsActivity host, and a change to either
 * reminder key also reschedules reminders and rewrites the summary. onCreate must run before
 * onResume because it sets the preferences field both of them use.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SettingsFrag " + getActivity().getClass().getSimpleName(), "oncreate");
        /* Get the preferences from the XML resource */
        addPreferencesFromResource(R.xml.settings);
        // Caches the fragment's own preference store so that the same object is registered and
        // unregistered.
        preferences = getPreferenceManager().getSharedPreferences();
        // Each key must exist in R.xml.settings, because findPreference returns null for a missing
        // key and setting its listener would then throw.
        Preference pref_share = findPreference("pref_share");
        pref_share.setOnPreferenceClickListener(new ShareClickListener(this));
        Preference download = findPreference("download");
        download.setOnPreferenceClickListener(new DownloadClickListener(this));
        Preference share_audio = findPreference("share_audio");
        share_audio.setOnPreferenceClickListener(new ShareAudioClickListener(this));
        Preference receive_audio = findPreference("receive_audio");
        receive_audio.setOnPreferenceClickListener(new ReceiveAudioClickListener(this));
        Preference pref_clear = findPreference("pref_clear");
        pref_clear.setOnPreferenceClickListener(new ClearHistoryClickListener(this));
        Preference reminder = findPreference("notification_time");
        // The stored value is a string whose default "5" matches PreferenceLoader's default. For
        // example, "5" gives "Reminders at 5 AM and 5 PM".
        String reminders = preferences.getString("notification_time", "5");
        reminder.setSummary("Reminders at " + reminders + " AM and " + reminders + " PM");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Use the custom list selector below Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            getListView().setSelector(R.drawable.grid_selector);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("SettingsFrag", "onchange");
        ((SettingsActivity) getActivity()).onSettingsChanged();
        // Only these two keys reschedule reminders and refresh the summary; other keys only notify
        // the host.
        if (key.equals("notification_time") || key.equals("notification")) {

            App.reminderScheduler.reschedule();
            // update the summary
            Preference reminder = findPreference("notification_time");
            // Reads from the store passed to the callback, so the summary shows the newly saved
            // value.
            String reminders = sharedPreferences.getString("notification_time", "5");
            reminder.setSummary("Reminders at " + reminders + " AM and " + reminders + " PM");

        }
    }

    @Override
    public void onResume() {
        Log.d("SettingsFrag " + getActivity().getClass().getSimpleName(), "register");
        // Uses the preferences field set in onCreate(), which must have run first. Changes arrive
        // only between this call and onPause().
        preferences.registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("SettingsFrag " + getActivity().getClass().getSimpleName(), "unregister");
        // Must unregister on the same preferences object that was registered in onResume().
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

}

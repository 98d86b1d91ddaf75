package com.veltenia.hisnulmuslim.prefs;

import android.preference.Preference;

import com.veltenia.hisnulmuslim.activities.AudioDownloadTask;
import com.veltenia.hisnulmuslim.activities.BaseActivity;

import java.util.Objects;

class DownloadClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    DownloadClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Assumes getActivity() returns a BaseActivity. A null result fails here with NullPointerException
        // rather than inside the task.
        AudioDownloadTask downloadTask = new AudioDownloadTask(Objects.requireNonNull((BaseActivity) fragment.getActivity()), fragment.getActivity());
        downloadTask.execute();
        return true;
    }

}

/*
 * Shares the app's audio files through the hosting activity when its preference is tapped. The
 * host must be a BaseActivity or the cast throws ClassCastException.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.preference.Preference;

import com.veltenia.hisnulmuslim.activities.BaseActivity;

class ShareAudioClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ShareAudioClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((BaseActivity) fragment.getActivity()).shareAudioFiles();
        return true;
    }
}

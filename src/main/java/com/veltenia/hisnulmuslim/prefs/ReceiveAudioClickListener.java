/*
 * Starts importing downloaded audio through the hosting activity when its preference is tapped.
 * The host must be a BaseActivity or the cast throws ClassCastException.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.preference.Preference;

import com.veltenia.hisnulmuslim.activities.BaseActivity;

class ReceiveAudioClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ReceiveAudioClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((BaseActivity) fragment.getActivity()).importDownloadedAudio();
        return true;
    }
}

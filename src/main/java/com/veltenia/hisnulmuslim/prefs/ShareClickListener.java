/*
 * Passes the fragment's activity to AppHelper.shareApp when its preference is tapped and reports
 * the click as handled.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.preference.Preference;

import com.veltenia.hisnulmuslim.AppHelper;

class ShareClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    ShareClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {

        AppHelper.shareApp(fragment.getActivity());
        return true;
    }
}

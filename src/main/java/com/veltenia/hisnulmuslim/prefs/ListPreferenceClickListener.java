/*
 * Saves the value of the entry tapped in an AppCompatListPreference dialog, then closes the dialog
 * in every case.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.content.DialogInterface;

class ListPreferenceClickListener implements DialogInterface.OnClickListener {

    final AppCompatListPreference preference;

    ListPreferenceClickListener(AppCompatListPreference listPreference) {
        preference = listPreference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative index comes from a dialog button rather than a list entry, so nothing is
        // saved.
        if (which >= 0 && preference.getEntryValues() != null) {
            String value = preference.getEntryValues()[which].toString();
            // The value is stored only if the change listener accepts it and the preference is
            // persistent.
            if (preference.callChangeListener(value))
                if (preference.isPersistent())
                    preference.setValue(value);

        }
        dialog.dismiss();
    }
}

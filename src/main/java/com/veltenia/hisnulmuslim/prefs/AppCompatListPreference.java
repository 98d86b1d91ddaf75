/*
 * A ListPreference whose dialog lists single-choice rows with the stored value pre-checked and no
 * positive button, so tapping a row is the only way to choose.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose rows save the choice at once through ListPreferenceClickListener.
 */
public class AppCompatListPreference extends ListPreference {

    public AppCompatListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public here so that ListPreferenceClickListener can ask the change listener.
     */
    @Override
    public boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // findIndexOfValue gives -1 when the stored value is not among the entries, and then no
        // row starts checked.
        builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()),
                new ListPreferenceClickListener(this));
        builder.setPositiveButton(null, null);
    }
}

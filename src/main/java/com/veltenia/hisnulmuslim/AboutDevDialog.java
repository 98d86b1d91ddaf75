/*
 * Shows the about-the-developer text as a framework DialogFragment, so the fragment manager
 * rebuilds it after a configuration change; the OK button has no listener and only closes it.
 */
package com.veltenia.hisnulmuslim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The "about the developer" dialog of the menu.
 */
public class AboutDevDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about_dev_title)
                .setMessage(R.string.about_dev_text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}

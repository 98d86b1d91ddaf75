package com.veltenia.hisnulmuslim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.b.ak;

/**
 * The "about the developer" dialog of the menu.
 */
public class AboutDevDialog extends DialogFragment {

    public void a(ak fragmentManager, String tag) {
        show(fragmentManager.manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about_dev_title)
                .setMessage(R.string.about_dev_text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}

/*
 * Maps the share dialog's choice to a fragment action: item 0 shares a screenshot and item 1
 * shares the text, following the label order of the dialog; any other value does nothing.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.content.DialogInterface;

class ShareDialogListener implements DialogInterface.OnClickListener {
    final DuaFragment fragment;

    ShareDialogListener(DuaFragment df) {
        fragment = df;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.shareScreenshot(fragment.getActivity());
                break;

            case 1:
                fragment.shareText(fragment.getActivity());
                break;

            default:
                break;
        }
    }
}

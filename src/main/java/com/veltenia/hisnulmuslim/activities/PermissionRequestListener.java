/*
 * OK handler for BaseActivity's storage rationale dialog. It asks for WRITE_EXTERNAL_STORAGE with
 * request code 1, the same code as the direct request path, so one result handler can serve both.
 */
package com.veltenia.hisnulmuslim.activities;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    PermissionRequestListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity,
                new String[]{WRITE_EXTERNAL_STORAGE}, 1);
    }
}

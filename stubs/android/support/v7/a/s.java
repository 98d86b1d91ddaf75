// Stand-in for the obfuscated support library's AlertDialog: hands on to android.app.AlertDialog.
package android.support.v7.a;

import android.app.AlertDialog;

public class s {
    private final AlertDialog dialog;

    s(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

// Stand-in for the obfuscated support library's AlertDialog.Builder: hands on to android.app.AlertDialog.Builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class t {
    private final AlertDialog.Builder builder;

    public t(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public t a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public t b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public t a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public t b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public t a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public s b() {
        return new s(builder.create());
    }

    public s c() {
        s dialog = b();
        dialog.show();
        return dialog;
    }
}

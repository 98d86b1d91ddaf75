// Stand-in for the obfuscated support library's ContextCompat: hands on to android.content.Context.
package android.support.v4.c;

import android.content.Context;

public class c {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int b(Context context, int colorId) {
        return context.getColor(colorId);
    }
}

// Stand-in for the obfuscated support library's AsyncTaskLoader: d() is loadInBackground.
package android.support.v4.c;

import android.content.Context;

public abstract class a_2 extends n {

    public a_2(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return d();
    }

    public abstract Object d();
}

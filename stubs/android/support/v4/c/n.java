// Stand-in for the obfuscated support library's Loader: hands on to android.content.AsyncTaskLoader; the framework callbacks call the obfuscated hooks.
package android.support.v4.c;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class n extends AsyncTaskLoader<Object> {

    public n(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        m();
    }

    protected void m() {
    }

    @Override
    protected void onStopLoading() {
        q();
    }

    protected void q() {
    }

    @Override
    protected void onReset() {
        s();
    }

    protected void s() {
    }

    @Override
    public void deliverResult(Object data) {
        b(data);
    }

    public void b(Object data) {
        super.deliverResult(data);
    }

    public Context h() {
        return getContext();
    }

    public boolean i() {
        return isStarted();
    }

    public boolean k() {
        return isReset();
    }

    public boolean n() {
        return cancelLoad();
    }

    public void o() {
        forceLoad();
    }

    public boolean t() {
        return takeContentChanged();
    }
}

// Stand-in for the obfuscated support library's LoaderManager: hands on to android.app.LoaderManager.
package android.support.v4.b;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.c.n;

public class bl {
    private final LoaderManager manager;

    bl(LoaderManager manager) {
        this.manager = manager;
    }

    public void a(int id, Bundle args, final bm callbacks) {
        manager.initLoader(id, args, new LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public Loader<Object> onCreateLoader(int id, Bundle args) {
                return callbacks.a(id, args);
            }

            @Override
            public void onLoadFinished(Loader<Object> loader, Object data) {
                callbacks.a((n) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<Object> loader) {
                callbacks.a((n) loader);
            }
        });
    }
}

// Stand-in for the obfuscated support library's LoaderManager.LoaderCallbacks.
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.c.n;

public interface bm {
    n a(int id, Bundle args);

    void a(n loader, Object data);

    void a(n loader);
}

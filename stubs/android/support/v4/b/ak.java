// Stand-in for the obfuscated support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class ak {
    public final FragmentManager manager;

    public ak(FragmentManager manager) {
        this.manager = manager;
    }

    public bb a() {
        return new bb(manager.beginTransaction());
    }

    public int d() {
        return manager.getBackStackEntryCount();
    }
}

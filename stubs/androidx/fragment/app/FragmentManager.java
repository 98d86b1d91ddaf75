// Stand-in for androidx's FragmentManager: the support FragmentManager stand-in over android.app.FragmentManager.
package androidx.fragment.app;

import android.support.v4.b.ak;

public class FragmentManager extends ak {

    public FragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}

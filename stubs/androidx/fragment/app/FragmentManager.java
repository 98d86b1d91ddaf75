// Stand-in for androidx's FragmentManager: the support FragmentManager stand-in over android.app.FragmentManager.
package androidx.fragment.app;

/**
 * Wraps android.app.FragmentManager, unlike androidx's own standalone implementation.
 */
public class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}

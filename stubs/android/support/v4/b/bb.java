// Stand-in for the obfuscated support library's FragmentTransaction: hands on to android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class bb {
    private final FragmentTransaction transaction;

    bb(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public bb b(int containerId, y fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    public bb a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}

// Stand-in for androidx's Fragment: android.app.Fragment, with k(Bundle) = setArguments.
package androidx.fragment.app;

import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    public void k(Bundle arguments) {
        setArguments(arguments);
    }
}

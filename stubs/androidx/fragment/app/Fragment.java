// Stand-in for androidx's Fragment: android.app.Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}

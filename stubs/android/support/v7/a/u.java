// Stand-in for the obfuscated support library's AppCompatActivity (FragmentActivity folded in): hands on to android.app.Activity.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.b.ak;
import android.view.View;
import android.widget.Toolbar;

public class u extends Activity {

    // As in the support FragmentActivity, back first pops the fragment back stack.
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    // AppCompat's findViewById is not marked @Nullable as the framework's is, so Kotlin callers
    // assign it to non-null views; without this mark Kotlin would take the framework's.
    @android.annotation.NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public ak f() {
        return new ak(getFragmentManager());
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar g() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return g();
    }

    // The other version's name for g().
    public ActionBar z() {
        return g();
    }
}

// Stand-in for the support library's AppCompatActivity (FragmentActivity folded in): hands on to android.app.Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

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

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    // The other version's fragment manager and view model store.
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        // A new wrapper is made on each call, unlike AppCompat, which hands back the same
        // FragmentManager every time.
        return new androidx.fragment.app.FragmentManager(getFragmentManager());
    }

    private final androidx.lifecycle.ViewModelStore viewModelStore = new androidx.lifecycle.ViewModelStore();

    public androidx.lifecycle.ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}

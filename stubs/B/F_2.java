// Stand-in for an obfuscated permission helper: a() tells whether the storage permission is granted.
package B;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class F_2 {
    private final Activity activity;

    public F_2(Activity activity) {
        this.activity = activity;
    }

    public boolean a() {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

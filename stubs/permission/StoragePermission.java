// Stand-in for the other version's storage permission check: isGranted() tells whether the storage permission is granted.
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class StoragePermission {
    private final Activity activity;

    public StoragePermission(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted() {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Entry points for runtime permission requests. request builds a RuntimePermission for external
 * storage writing for any name passed in, and showForeverDeniedDialog offers the app's system
 * settings page once prompts are blocked.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.veltenia.hisnulmuslim.R

object PermissionRequester {
    // Every request is for the audio files, which are kept in shared storage.
    @JvmStatic
    fun request(activity: Activity, name: String) = RuntimePermission(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))

    /**
     * After "don't ask again" only the app's system settings can grant it: offers to open them.
     */
    @JvmStatic
    fun showForeverDeniedDialog(runtimePermission: RuntimePermission, foreverDenied: ArrayList<*>, activity: Activity) {
        // An ordinary denial leaves this list empty, so no dialog appears and the user can be
        // asked again.
        if (foreverDenied.isEmpty()) {
            return
        }
        AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gotosettingtodownload))
                .setPositiveButton(activity.getString(R.string.settings)) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
                }
                .show()
    }
}

/*
 * Requests permissions through a headless framework Fragment, because the system delivers the
 * answer to that fragment's onRequestPermissionsResult and not to this class. The fragment sorts
 * each permission into accepted, denied and permanently denied, removes itself, then calls the
 * listener once.
 */
package permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import callback.PermissionListener

/**
 * Asks for permissions; a headless fragment receives the answer and hands it to the listener.
 */
class RuntimePermission(private val activity: Activity, private val permissions: Array<String>) {

    fun ask(listener: PermissionListener) {
        val fragment = AnswerFragment()
        fragment.request = this
        fragment.listener = listener
        // commitNow attaches the fragment synchronously, and requestPermissions on the next line
        // needs it attached.
        activity.fragmentManager.beginTransaction().add(fragment, "runtime_permission").commitNow()
        // Request code 1 is not checked when the answer arrives.
        fragment.requestPermissions(permissions, 1)
    }

    class AnswerFragment : Fragment() {
        var request: RuntimePermission? = null
        var listener: PermissionListener? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val accepted = ArrayList<String>()
            val denied = ArrayList<String>()
            val foreverDenied = ArrayList<String>()
            for (i in permissions.indices) {
                // grantResults is index-aligned with permissions.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    accepted.add(permissions[i])
                } else {
                    denied.add(permissions[i])
                    // No rationale after a denial means "don't ask again" was chosen.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) foreverDenied.add(permissions[i])
                }
            }
            // The fragment is removed before the listener runs; commit is asynchronous, so the
            // removal happens later on the main thread.
            fragmentManager.beginTransaction().remove(this).commit()
            // An empty answer is a cancelled request.
            if (permissions.isNotEmpty() && denied.isEmpty()) {
                // Reached when at least one permission was asked and none was denied; for example,
                // storage granted gives accepted holding that permission and an empty denied list.
                listener?.onAccepted(request!!, accepted)
            } else {
                // An empty answer arrives here with all three lists empty.
                listener?.onDenied(request!!, denied, foreverDenied)
            }
        }
    }
}

/*
 * Receives one permission answer; foreverDenied lists the denied permissions that the system will
 * no longer prompt for.
 */
package callback

import permission.RuntimePermission

/**
 * The answer to a permission request.
 */
interface PermissionListener {
    fun onAccepted(runtimePermission: RuntimePermission, accepted: ArrayList<*>)

    fun onDenied(runtimePermission: RuntimePermission, denied: ArrayList<*>, foreverDenied: ArrayList<*>)
}

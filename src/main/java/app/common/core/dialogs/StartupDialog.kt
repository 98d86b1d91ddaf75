/*
 * Builds the startup note and tracks in default shared preferences which revision of it the user
 * accepted; the note is due while lastSeen is below latest.
 */
package app.common.core.dialogs

import android.app.Activity
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import com.veltenia.hisnulmuslim.R

/**
 * The startup note: shown until its OK is tapped for the latest version of the note.
 */
class StartupDialog(private val activity: Activity) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    /**
     * Read from preferences on every access, so it reflects an OK tapped moments ago; it is 0
     * before any tap.
     */
    val lastSeen: Int
        get() = prefs.getInt("startup_dialog_seen", 0)
    val latest = 1

    /**
     * Returns the builder unshown. Only OK stores latest, so closing the dialog any other way
     * leaves lastSeen unchanged and the note stays due.
     */
    fun build(): AlertDialog.Builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.app_name))
            .setMessage(activity.getString(R.string.startup_text))
            .setPositiveButton(activity.getString(R.string.ok)) { _, _ -> prefs.edit().putInt("startup_dialog_seen", latest).apply() }
}

/*
 * Reads and writes one integer preference, dua_view_count, in the default shared preferences; it
 * is 0 until first written.
 */
package ui

import android.preference.PreferenceManager
import com.veltenia.hisnulmuslim.App

/**
 * How many duas have been viewed, kept in the preferences.
 */
object ViewCounter {
    private val prefs
        get() = PreferenceManager.getDefaultSharedPreferences(App.instance)

    val count: Int
        get() = prefs.getInt("dua_view_count", 0)

    fun updateCount(count: Int) {
        // apply() writes to disk in the background, but a read of count right afterwards already
        // sees the new value.
        prefs.edit().putInt("dua_view_count", count).apply()
    }
}

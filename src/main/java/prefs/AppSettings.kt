/*
 * Read-only views over App.session.preferences, read on each access, so they follow any reload of
 * those preferences.
 */
package prefs

import com.veltenia.hisnulmuslim.App

/**
 * The other version's name for the settings: App's PreferenceLoader.
 */
object AppSettings {
    val notificationHour: Int
        get() = App.session.preferences.notificationTime

    val notificationEnabled: Boolean
        get() = App.session.preferences.notification
}

package com.veltenia.hisnulmuslim.settings

import a5.a_2
import analytics.AnalyticsLogger
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.fragment.app.k_2
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.b_2
import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.utils.events.Alarm
import e.h_2
import events.EventMessage
import j0.e_2
import prefs.AppSettings

class SettingsFragment : b_2(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    var settingsactivity: SettingsActivity? = null
    var preferences: SharedPreferences? = null

    override fun I() {
        a_2.a.a("SettingsFrag %s unregister", if (settingsactivity != null) "SettingsActivity" else null)
        preferences!!.unregisterOnSharedPreferenceChangeListener(this)
        // mark the lifecycle call as handled
        O = true
    }

    override fun K() {
        AnalyticsLogger.eventScreen("Settings")
        a_2.a.a("SettingsFrag %s register", if (settingsactivity != null) "SettingsActivity" else null)
        preferences!!.registerOnSharedPreferenceChangeListener(this)
        // mark the lifecycle call as handled
        O = true
    }

    override fun c0() {
        a_2.a.a("SettingsFrag " + (if (settingsactivity != null) "SettingsActivity" else null) + " oncreate")

        // inflate the preferences from XML
        val manager = h0 ?: throw RuntimeException("This should be called after super.onCreate.")
        val context = S()
        val currentScreen = h0.g
        manager.e = true
        val inflater = e_2(context, manager)
        val xml = context.resources.getXml(R.xml.preferences)
        val group = try {
            // The XML parser is closed in the finally block even when inflation throws.
            inflater.c(xml, currentScreen)
        } finally {
            xml.close()
        }
        // The cast throws if the root element of the XML is not a PreferenceScreen.
        val screen = group as PreferenceScreen
        screen.o(manager)
        manager.d?.apply()
        manager.e = false

        // attach the inflated screen
        val screenManager = h0
        val oldScreen = screenManager.g
        // Work happens only when the screen is a different object. The old screen, if there is
        // one, gets r() before it is replaced. Message 1 is posted only when none is pending, so
        // repeated calls queue it once.
        if (screen !== oldScreen) {
            oldScreen?.r()
            screenManager.g = screen
            this.j0 = true
            if (k0) {
                val handler = m0
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget()
                }
            }
        }

        preferences = h0.c()
        updateNotificationSummary(preferences!!)
        val dailynotification: Preference? = a("notification")
        if (dailynotification != null) {
            // The listener returns true, so every change is accepted as is. The click listeners
            // below return true too, which marks each click as handled without doing anything
            // else.
            dailynotification.n = Preference.OnPreferenceChangeListener { _, _ -> true }
        }
        val download: Preference? = a("download")
        if (download != null) {
            download.o = Preference.OnPreferenceClickListener { true }
        }
        val mBackup: Preference? = a("pref_clear")
        if (mBackup != null) {
            mBackup.o = Preference.OnPreferenceClickListener { true }
        }
        val mBackupShare: Preference? = a("pref_share")
        if (mBackupShare != null) {
            mBackupShare.o = Preference.OnPreferenceClickListener { true }
        }
        val keyMap: Preference? = a("keymap")
        if (keyMap != null) {
            keyMap.o = Preference.OnPreferenceClickListener { true }
        }
        App.get()
        // This is the same "keymap" preference that got a click listener above. It is removed from
        // its category below, so that listener is never reached.
        val pvRecentsearches: Preference? = a("keymap")
        val prefCatSears: Preference? = a("cat_search")
        // The cast throws if there is no "cat_search" preference or if it is not a category.
        val category = prefCatSears as PreferenceCategory
        // remove the keymap preference from the search category
        if (pvRecentsearches != null) {
            synchronized(category) {
                pvRecentsearches.C()
                if (pvRecentsearches.R === category) {
                    pvRecentsearches.R = null
                }
                // The rest runs only if the preference was actually in the category's list. Its
                // g() value is saved under its key before the category's callback is posted.
                if (category.Y.remove(pvRecentsearches)) {
                    val key = pvRecentsearches.u
                    if (key != null) {
                        category.W.put(key, pvRecentsearches.g())
                        category.X.removeCallbacks(category.d0)
                        category.X.post(category.d0)
                    }
                    if (category.b0) {
                        pvRecentsearches.r()
                    }
                }
            }
            // The pending callback is removed before it is posted again, so several removals in a
            // row trigger it only once.
            val adapter = category.P
            if (adapter != null) {
                val handler = adapter.h
                val callback = adapter.i
                handler.removeCallbacks(callback)
                handler.post(callback)
            }
        }
        val prefAppVersion: Preference? = a("pref_version")
        if (prefAppVersion != null) {
            // The version summary is a fixed string here. It is not read from the installed
            // package.
            val pVersion = "1.10.12"
            prefAppVersion.z(pVersion)
        }
    }

    /**
     * Builds the summary from the stored "notification_time" string, which defaults to "5". For
     * example, "5" gives "5 <part1> 5 <minutes>", with the number appearing twice. A value that is
     * not a number makes parseInt throw NumberFormatException.
     */
    fun updateNotificationSummary(preferences: SharedPreferences) {
        val notificationPreference: Preference? = a("notification_time")
        val time = preferences.getString("notification_time", "5")
        val timeInt = Integer.parseInt(time!!)
        App.get()
        val value = timeInt.toString() + " " + o(R.string.notification_summary_part1) + " " + timeInt.toString() + " " + o(R.string.minutes)
        if (notificationPreference != null) {
            notificationPreference.z(value)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        a_2.a.a("SettingsFrag onchange")
        // The cast throws if no SettingsActivity has been attached through z.
        val settingsActivity = this.settingsactivity as SettingsActivity
        val context = settingsActivity.applicationContext
        AppSettings.load(context)
        X3.b_2.b().e(EventMessage())
        // Enabling arms the daily alarm. Disabling builds a PendingIntent with the same request
        // code 1 and the same Alarm component as scheduleAlarm, which makes it match, so cancel
        // removes that alarm.
        if (key == "notification_time" || key == "notification") {
            val appContext: Context = App.get()
            val alrm = Alarm()
            if (AppSettings.notificationEnabled)
                Alarm.scheduleAlarm(appContext)
            else {
                val intent = Intent(appContext, Alarm::class.java)
                val pending = PendingIntent.getBroadcast(appContext, 1,
                    intent, PendingIntent.FLAG_IMMUTABLE)
                val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pending)
            }
            updateNotificationSummary(preferences!!)
        }
        if (key == "daynight") {
            h_2.p(AppSettings.nightMode)
        }
    }

    /**
     * The cast throws if the fragment is hosted by any activity other than SettingsActivity.
     */
    override fun z(context: k_2) {
        super.z(context)
        settingsactivity = context as SettingsActivity
    }
}

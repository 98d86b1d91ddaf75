/*
 * Sends events and screen views to Firebase Analytics with the application as context, so callers
 * pass no Context; both calls need App.onCreate to have set App.instance.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.veltenia.hisnulmuslim.App

/**
 * Logs the app's events through Firebase Analytics.
 */
object Analytics {
    fun getContext(): Context = App.instance

    fun logEvent(event: String, value: String) {
        FirebaseAnalytics.getInstance(getContext()).logEvent(event, Bundle().apply { putString("value", value) })
    }

    fun logScreen(screen: String) {
        // A screen view is an ordinary event named screen_view, with the name under screen_name
        // instead of value.
        FirebaseAnalytics.getInstance(getContext()).logEvent("screen_view", Bundle().apply { putString("screen_name", screen) })
    }
}

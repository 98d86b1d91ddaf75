/*
 * Turns Firebase push messages and notification extras into on-screen actions. When a received
 * message has both a notification payload and a non-empty "url" data entry, onMessageReceived
 * builds a VIEW intent for that link and posts a system notification that opens it on tap. The
 * companion's handleNotificationData takes the same keys from a Bundle given by MainActivity. It
 * opens the link at once, or else shows the body in a dialog when the language check passes. Both
 * paths test url first, then sura and ayah, then body, so a url always wins over the other keys.
 */
package com.veltenia.hisnulmuslim.utils.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.activities.MainActivity

import java.util.Locale

class PushNotificationReceiver : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
    }

    /**
     * Only messages that carry a notification payload are acted on; a message with data alone
     * passes through untouched.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            val messageBody = remoteMessage.notification!!.body
            val messageTitle = remoteMessage.notification!!.title
            // getOrDefault with a null default makes each absent data key read as null, so the
            // checks below treat a missing key and a null value the same way.
            val map = remoteMessage.data
            val Url = map.getOrDefault("url", null)
            val expectedLanguage = map.getOrDefault("language", null)
            val suraNo = map.getOrDefault("sura", null)
            val ayahNo = map.getOrDefault("ayah", null)

            if (Url != null && Url.isNotEmpty()) {
                val intent = if (Url.startsWith("market:")) {
                    Intent(Intent.ACTION_VIEW, Uri.parse(Url))
                } else if (!Url.startsWith("http://") && !Url.startsWith("https://")) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://$Url"))
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(Url))
                }
                //Basic Notification
                val contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
                val mBuilder: NotificationCompat.Builder
                // The channel id comes from a string resource, so the channel must already exist
                // under that id on Android 8 and later for the notification to show.
                mBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                mBuilder.setSmallIcon(R.drawable.icon_notify)
                mBuilder.setContentTitle(messageTitle)
                mBuilder.setContentText(messageBody)
                mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                mBuilder.setAutoCancel(true)
                // Takes the user's chosen notification ringtone rather than a bundled sound.
                val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // Also sets the default stream type and notification audio attributes
                mBuilder.setSound(defaultSound)
                mBuilder.setContentIntent(contentIntent)
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, mBuilder.build())
            } else if (suraNo != null && ayahNo != null) {

            } else if (messageBody != null && messageBody.isNotEmpty()) {
                // A non-empty language must equal Locale.getDefault().toString() exactly, in forms
                // such as "en_US". A bare "en" would not match that locale and returns early.
                if (expectedLanguage != null && expectedLanguage.isNotEmpty()) {
                    if (expectedLanguage != Locale.getDefault().toString()) {
                        return
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Serves as both the PendingIntent request code and the notify id, so each new url
         * notification replaces the one still showing.
         */
        const val notificationId = 0

        /**
         * Reads the same keys as string extras. Any value not stored as a String reads as null and
         * is treated as absent.
         */
        fun handleNotificationData(activity: MainActivity, extras: Bundle) {
            val title = extras.getString("title")
            val body = extras.getString("body")
            val url = extras.getString("url")
            val language = extras.getString("language")
            val sura = extras.getString("sura")
            val ayah = extras.getString("ayah")

            if (url != null && url.isNotEmpty()) {
                // Starts the viewer straight from the given activity, using the same scheme
                // handling as onMessageReceived.
                activity.startActivity(if (url.startsWith("market:")) {
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url))
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                })
            } else if (sura != null && ayah != null) {

            } else if (body != null && body.isNotEmpty()) {
                // Messages meant for another device locale are dropped with no dialog. An empty or
                // missing language shows the dialog on every device.
                if (language != null && language.isNotEmpty()) {
                    if (language != Locale.getDefault().toString()) {
                        return
                    }
                }
                // A cancelable dialog whose single OK button only dismisses it.
                val alertDialog = AlertDialog.Builder(activity)
                alertDialog.setTitle(title)
                alertDialog.setMessage(body)
                alertDialog.setCancelable(true)
                alertDialog.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                alertDialog.show()
            }
        }
    }
}

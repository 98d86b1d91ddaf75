/*
 * Opens the store page named by app_playstore_link, and updateApp goes to the same page.
 * openInternalLink limits a view intent to this app's package and returns null when none of its
 * activities resolve it.
 */
package com.veltenia.hisnulmuslim.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.veltenia.hisnulmuslim.R

fun openPlayStoreForReview(activity: Activity, log: (Bundle) -> Unit) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_playstore_link))))
}

fun updateApp(activity: Activity, log: (Bundle) -> Unit) = openPlayStoreForReview(activity, log)

/**
 * The view intent for a link that one of the app's own screens handles, or null.
 */
fun openInternalLink(activity: Activity, url: String): Intent? =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
        .takeIf { it.resolveActivity(activity.packageManager) != null }

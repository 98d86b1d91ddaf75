/*
 * Opens every link clicked in the rendered announcement in an external viewer after rewriting it
 * through LinkTracking. The rewrite adds the clicked text, a fixed source name, the announcement
 * title and a placement label. FeaturedAnnouncementDetailsActivity installs this class as
 * Markwon's link resolver, so resolve receives the details text view and the link destination.
 */
package com.veltenia.hisnulmuslim.notification

import tracking.LinkTracking

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.veltenia.hisnulmuslim.notification.model.Announcement

import io.noties.markwon.LinkResolverDef

class LinkClickHandler(
    val activity: FeaturedAnnouncementDetailsActivity, val announcement: Announcement
) : LinkResolverDef() {

    /**
     * LinkMovementMethod selects the tapped span, so the selection range locates it; only the
     * first ClickableSpan found is used, and its text is split on spaces, so tapping "Read more
     * here" yields "Read".
     */
    override fun resolve(view: View, link: String) {
        // first word of the clicked link text, "text" if it cannot be found
        val sourceText: String = if (view is AppCompatTextView) {
            val buffer = view.text
            if (buffer is Spannable) {
                val start = view.selectionStart
                val end = view.selectionEnd
                val spans = buffer.getSpans(start, end, ClickableSpan::class.java)
                if (spans.isNotEmpty()) {
                    val spanStart = buffer.getSpanStart(spans[0])
                    val spanEnd = buffer.getSpanEnd(spans[0])
                    buffer.subSequence(spanStart, spanEnd).toString().split(" ").toTypedArray()[0]
                } else {
                    "text"
                }
            } else {
                "text"
            }
        } else {
            "text"
        }

        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                LinkTracking.uriBuilder(
                    link,
                    sourceText,
                    "announcement-featured",
                    announcement.title,
                    "inline"
                ).build().toString()
            )
        )
        // Starts the view intent from the announcement activity, which stays the caller for
        // whatever app handles the link.
        activity.startActivity(intent)
    }
}

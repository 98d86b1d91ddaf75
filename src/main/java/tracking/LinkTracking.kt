/*
 * Turns a base URL into a Uri.Builder with four UTM query parameters appended in the order source,
 * medium, campaign, content.
 */
package tracking

import android.net.Uri

/**
 * Adds the UTM parameters that tell where a link was tapped.
 */
object LinkTracking {
    /**
     * buildUpon starts from the parsed URL, so any query it already has is kept and these
     * parameters follow it.
     */
    fun uriBuilder(url: String, content: String, source: String, campaign: String?, medium: String): Uri.Builder =
        Uri.parse(url).buildUpon()
            .appendQueryParameter("utm_source", source)
            .appendQueryParameter("utm_medium", medium)
            .appendQueryParameter("utm_campaign", campaign)
            .appendQueryParameter("utm_content", content)
}

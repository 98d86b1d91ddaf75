/*
 * Preference whose bound view loads a bundled asset page, keymapview.html, into the WebView with
 * id wb_content.
 */
package com.veltenia.hisnulmuslim.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import androidx.preference.Preference
import com.veltenia.hisnulmuslim.R

class WebPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {
    override fun w(view: View) {
        val webView: WebView = view.findViewById(R.id.wb_content)
        val p = "file:///android_asset/keymapview.html"
        webView.loadUrl(p)
    }
}

package com.veltenia.hisnulmuslim.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import androidx.preference.Preference
import com.veltenia.hisnulmuslim.R
import j0.h_2

class MembershipPreference
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    init {
        // use the membership layout
        N = R.layout.membership_preference
        if (z) {
            z = false
            l()
        }
    }

    override fun p(holder: h_2) {
        super.p(holder)
        // bind input controls and assign click handlers
        val button = holder.v(R.id.facebook) as? Button
        // The click handler is reattached on every bind, so it replaces the previous one instead
        // of stacking.
        button?.setOnClickListener {
            val fullUrl = "https://www.facebook.com/example"
            // If no installed app handles the fb scheme, the page opens as a web address instead.
            val uri = Uri.parse("fb://facewebmodal/f?href=$fullUrl")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                it.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
            }
        }
    }
}

/*
 * Dispatches a tapped share-menu row either to AppHelper's chooser or to the system clipboard;
 * indexes other than 0 and 1 do nothing, and this listener never dismisses the dialog itself.
 */
package app.common.core.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.veltenia.hisnulmuslim.AppHelper
import com.veltenia.hisnulmuslim.R

/**
 * The items of R.array.share_operations: 0 shares the app, 1 copies its store link.
 */
class ShareOperationsListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> AppHelper.shareApp(activity)
            // The clip is labelled with the app name and holds only the link, the same string that
            // shareApp appends to its message.
            1 -> (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(activity.getString(R.string.app_name), activity.getString(R.string.app_playstore_link)))
        }
    }
}

/*
 * Runs one button of the rating dialog, choosing the action from the index given at construction
 * rather than from the clicked button argument, and dismisses the dialog afterwards in every case.
 */
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import com.veltenia.hisnulmuslim.R

/**
 * The rating dialog's buttons: 0 opens the store page, 1 asks again after as many launches
 * (AppHelper offers the dialog on launch 5), 2 closes it for good (the count has passed 5).
 */
class RatingDialogListener(private val which: Int, private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        when (which) {
            0 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_playstore_link))))
            // AppHelper.init adds one per launch, so after this reset the dialog is offered again
            // on the fifth launch from now.
            1 -> PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("app_launch_count", 0).apply()
        }
        dialog.dismiss()
    }
}

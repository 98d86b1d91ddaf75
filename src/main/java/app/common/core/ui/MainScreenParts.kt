/*
 * Callbacks for the main screen, each holding the MainActivity it acts on. Search focus changes
 * collapse the field and toggle the tab strip, a submitted query only drops focus, and a
 * successful update check may start the update flow. CategoryFragment adds nothing to Fragment.
 */
package app.common.core.ui

import android.view.View
import android.widget.SearchView
import androidx.fragment.app.Fragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnSuccessListener
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.main.MainActivity

/**
 * The search results page that the main screen puts in its frame.
 */
class CategoryFragment : Fragment()

/**
 * On phones the tabs hide while the search field has focus; losing focus closes the field.
 */
class SearchFocusListener(private val activity: MainActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.getSearchView().isIconified = true
        }
        if (!activity.isTabletLayout()) {
            // The tablet layout keeps its tabs shown at all times; findViewById runs on each
            // change, so every phone layout needs a view with the tabs id.
            activity.findViewById<View>(R.id.tabs).visibility = if (hasFocus) View.GONE else View.VISIBLE
        }
    }
}

/**
 * A submitted query drops the keyboard; the search view then sends its search intent.
 */
class SearchQueryListener(private val activity: MainActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        activity.getSearchView().clearFocus()
        // Returning false, not true, leaves the submit to SearchView's default handling after
        // focus is cleared.
        return false
    }

    /**
     * Text changes are not handled, so typing triggers nothing until submit.
     */
    override fun onQueryTextChange(newText: String): Boolean = false
}

/**
 * Starts the update flow when the store has an update (availability 2).
 */
class UpdateCheckListener(private val activity: MainActivity) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(result: AppUpdateInfo) {
        // Every other availability value is ignored, so no flow starts.
        if (result.updateAvailability() == 2) {
            activity.startUpdate(result)
        }
    }
}

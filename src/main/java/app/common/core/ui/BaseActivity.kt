/*
 * Extends the app's BaseActivity with toolbar helpers that forward to setupToolbar and
 * getToolbarContainer, and keeps a title view that stays null until setToolbarTitleView is called.
 */
package app.common.core.ui

import android.view.ViewGroup
import android.widget.TextView

/**
 * The other version's screen base: the app's BaseActivity with the toolbar members its main screen calls.
 */
abstract class BaseActivity : com.veltenia.hisnulmuslim.activities.BaseActivity() {
    private var titleView: TextView? = null

    // Runs where the app's own main screen sets up its toolbar, right after finding the pager.
    fun setupViewPager() = setupToolbar()

    fun toolbarContainer(): ViewGroup = getToolbarContainer()

    fun setToolbarTitleView(view: TextView) {
        titleView = view
    }

    fun toolbarTitleView(): TextView? = titleView
}

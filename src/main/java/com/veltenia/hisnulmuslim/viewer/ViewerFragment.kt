/*
 * Declares only a nested callback interface; the class itself has no state or behaviour.
 */
package com.veltenia.hisnulmuslim.viewer

/**
 * The viewer's page; its screen shows or hides the play button for the dua in view.
 */
class ViewerFragment {
    interface FabVisibilityListener {
        fun updateFabVisibility()
    }
}

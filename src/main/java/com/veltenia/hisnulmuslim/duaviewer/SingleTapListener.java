/*
 * On a confirmed single tap, one not followed by a second tap, toggles the viewer activity's
 * floating button; the null check skips taps that arrive while the fragment is detached.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veltenia.hisnulmuslim.activities.ViewerActivity;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final DuaFragment fragment;

    SingleTapListener(DuaFragment df) {
        this.fragment = df;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (fragment.getActivity() != null) {
            ((ViewerActivity) fragment.getActivity()).toggleFabVisibility();
        }

        return super.onSingleTapConfirmed(event);
    }
}

/*
 * Routes list touches: events with exactly two pointers go to the pinch detector and all others go
 * to the fragment's tap detector. Returning false leaves the list to scroll and handle the touch
 * as usual.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    final ScaleGestureDetector detector;
    final DuaFragment fragment;

    ZoomTouchListener(DuaFragment df, ScaleGestureDetector sgd) {
        fragment = df;
        detector = sgd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() == 2) {
            detector.onTouchEvent(event);
        } else {
            fragment.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}

/*
 * Slides the viewer's play button over 250 ms. It goes back to its place when the page has audio.
 * When noAudio is set, it moves two button widths to the right, away from its spot.
 */
package com.veltenia.hisnulmuslim.activities;

import android.view.ViewPropertyAnimator;

class ViewSlideAnimator implements Runnable {
    final ViewerActivity activity;

    @Override
    public void run()
    {
        float f = 0.0F;
        if (activity.noAudio)
            f = 2 * activity.playButton.getWidth();
        ViewPropertyAnimator viewpropertyanimator = activity.playButton.animate().translationX(f).setDuration(250L);
        viewpropertyanimator.start();
    }

    ViewSlideAnimator(ViewerActivity viewerActivity)
    {
        activity = viewerActivity;
    }
}

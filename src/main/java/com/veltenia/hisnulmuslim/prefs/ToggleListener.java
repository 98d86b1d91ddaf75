/*
 * Flips the owning AnimatedToggle's toggled flag once an animation ends. Because onAnimationEnd
 * also runs after a cancel, a cancelled animation still flips it.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToggleListener extends AnimatorListenerAdapter {

    final AnimatedToggle owner;

    ToggleListener(AnimatedToggle animatedToggle) {
        owner = animatedToggle;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.toggled = !owner.toggled;
    }
}

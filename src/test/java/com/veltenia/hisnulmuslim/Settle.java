/*
 * Alternates draining the main looper with 20 ms sleeps for 30 rounds, about 600 ms, then drains
 * once more.
 */
package com.veltenia.hisnulmuslim;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets background tasks finish and runs what they post to the main thread.
 */
public final class Settle {
    private Settle() {
    }

    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrows as unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

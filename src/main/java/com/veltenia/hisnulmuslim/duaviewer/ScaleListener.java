/*
 * Turns pinch gestures into new font sizes for the Arabic and translation text, clamped to the
 * settings seekbar ranges. It stores them in app settings and preferences and posts
 * FontSizeChangedEvent so that DuaFragment rebinds its rows.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ScaleGestureDetector;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.FontSizeChangedEvent;

import de.greenrobot.event.EventBus;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final DuaFragment fragment;

    ScaleListener(DuaFragment f) {
        fragment = f;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        SharedPreferences countPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

        // The scale factor is relative to the last event that changed the sizes (false below lets
        // small steps add up), and the size is rounded. Example: 20 × 1.08 = 21.6 gives 22.
        int arab = Math.round(fragment.arabicFontSize * detector.getScaleFactor());
        int tran = Math.round(fragment.translationFontSize * detector.getScaleFactor());

        // Each size is clamped between its min and max integer resources; for example, with a max
        // of 40 a computed 43 becomes 40.
        int arabic = Math.max(fragment.getResources().getInteger(R.integer.SeekbarArabic_min), Math.min(arab, fragment.getResources().getInteger(R.integer.SeekbarArabic_max)));
        int translation = Math.max(fragment.getResources().getInteger(R.integer.SeekbarTrans_min), Math.min(tran, fragment.getResources().getInteger(R.integer.SeekbarTrans_max)));

        // Only a change in the Arabic size starts an update; the translation size is written along
        // with it.
        if (App.instance.settings.arabicFontSize != arabic) {
            Log.d("org " + fragment.arabicFontSize + " " + fragment.translationFontSize + " arabic1 " + arabic, "trans1 " +
                    translation + " dec scale " + detector.getScaleFactor() + " mScale " + 1f);

            App.instance.settings.arabicFontSize = arabic;
            App.instance.settings.translationFontSize = translation;

            // EventBus calls onEvent methods on the posting thread before post returns, so
            // DuaFragment.onEvent has already copied the new sizes into the fields the editor
            // reads below; writing them before the post would store the old sizes.
            EventBus.getDefault().post(new FontSizeChangedEvent());

            SharedPreferences.Editor editor = countPrefs.edit();
            editor.putInt("fontSizeArabic", fragment.arabicFontSize);
            editor.putInt("fontSizeTranslation", fragment.translationFontSize);
            editor.apply();
            return true;
        }
        return false;
    }
}

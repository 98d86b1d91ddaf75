/*
 * Binds the rows of one dua to list rows, reading parallel arrays and font sizes that DuaFragment
 * fills before this adapter is created. getView inflates a row layout or reuses a recycled row,
 * keeping that row's six TextViews in a ViewHolder stored as the view's tag. It then shows, sizes
 * and fills each part, or hides it when its text is empty. Titles, translations and bottom texts
 * get the fragment's search highlighting and transliterations get its underline markup. Two global
 * settings can hide transliteration and reference altogether.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;

class DuaAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row bound most recently; each getView call sets it before any use.
     */
    ViewHolder holder;
    final DuaFragment fragment;
    final LayoutInflater inflater;

    DuaAdapter(DuaFragment duaFragment) {
        this.fragment = duaFragment;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The fragment sets this count when it sizes its arrays, so every position asked for here
        // indexes within them.
        return fragment.rowCount;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list treats no row as selectable or clickable.
        return false;
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands for the item; row data is read straight from the fragment's
        // arrays by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long startTime = SystemClock.uptimeMillis();

        View view = convertView;

        // With no recycled view, the row is inflated and its views are looked up once, then kept
        // in the tag so that later reuse skips findViewById.
        if (view == null) {
            view = this.inflater.inflate(R.layout.singledua_row, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.txtTop);
            holder.arabic = (TextView) view.findViewById(R.id.txtArabic);
            holder.translation = (TextView) view.findViewById(R.id.txtTranslation);
            holder.transliteration = (TextView) view.findViewById(R.id.txtTransliteration);
            holder.bottom = (TextView) view.findViewById(R.id.txtBottom);
            holder.reference = (TextView) view.findViewById(R.id.txtReference);

            Log.d("row " + position, "creating ");

            view.setTag(holder);
        } else {
            Log.d("row " + position, "recycling ");
            // A recycled row still carries the holder stored when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        Log.d("Time sdv infalte Duaid " + fragment.duaId, "position " + position + " t " + (SystemClock.uptimeMillis() - startTime) + " ms");

        // Each part sets its visibility on both branches because a recycled row keeps the state of
        // the position it showed before. Sizes derive from translationFontSize: title,
        // transliteration and bottom text are 2 below it and the reference is 5 below, so with 18
        // these are 16 and 13.
        if (fragment.titles[position].length() > 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(fragment.highlightSearchTerms(fragment.titles[position]));
            holder.title.setTextSize(fragment.translationFontSize - 2);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (fragment.arabicTexts[position].length() > 0) {
            holder.arabic.setVisibility(View.VISIBLE);
            holder.arabic.setText(fragment.arabicTexts[position]);
            holder.arabic.setTextSize(fragment.arabicFontSize);
        } else {
            holder.arabic.setVisibility(View.GONE);
        }

        if (fragment.translations[position].length() > 0) {
            holder.translation.setVisibility(View.VISIBLE);
            holder.translation.setText(fragment.highlightSearchTerms(fragment.translations[position]));
            holder.translation.setTextSize(fragment.translationFontSize);
        } else {
            holder.translation.setVisibility(View.GONE);
        }

        // When the setting is off, transliteration is hidden whatever its text; when shown, it
        // uses underline markup rather than search highlighting.
        if (!App.instance.settings.transliteration) {
            holder.transliteration.setVisibility(View.GONE);
        } else if (fragment.transliterations[position].length() > 0) {
            holder.transliteration.setVisibility(View.VISIBLE);
            holder.transliteration.setText(DuaFragment.underlineHighlights(fragment.transliterations[position]));
            holder.transliteration.setTextSize(fragment.translationFontSize - 2);
        } else {
            holder.transliteration .setVisibility(View.GONE);
        }

        if (fragment.bottomTexts[position].length() > 0) {
            holder.bottom.setVisibility(View.VISIBLE);
            holder.bottom.setText(fragment.highlightSearchTerms(fragment.bottomTexts[position]));
            holder.bottom.setTextSize(fragment.translationFontSize - 2);
        } else {
            holder.bottom.setVisibility(View.GONE);
        }

        if (!App.instance.settings.reference) {
            holder.reference.setVisibility(View.GONE);
        } else {
            // The reference is made visible first and hidden again when empty, so it ends up shown
            // only when the setting is on and the text is not empty.
            holder.reference.setVisibility(View.VISIBLE);

            if (fragment.references[position].length() > 0) {
                holder.reference.setText(fragment.references[position]);
                holder.reference.setTextSize(fragment.translationFontSize - 5);
            } else {
                holder.reference.setVisibility(View.GONE);
            }
        }

        Log.d("Time SingleduaView " + fragment.duaId + " p " + position, SystemClock.uptimeMillis() - startTime + " ms");

        return view;
    }
}

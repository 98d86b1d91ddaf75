/*
 * Clears the saved recent search queries when its preference is tapped, then shows a long toast
 * confirming the removal.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.preference.Preference;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.providers.SearchSuggestionProvider;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    ClearHistoryClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The authority has to match the suggestion provider's so that the same history store is
        // cleared.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(fragment.getActivity(),
                SearchSuggestionProvider.authority, 1);
        suggestions.clearHistory();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.searchistoryremoved), Toast.LENGTH_LONG).show();

        // Returning true marks the click as handled.
        return true;
    }

}

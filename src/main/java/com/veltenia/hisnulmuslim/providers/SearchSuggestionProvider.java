/*
 * Keeps recent search queries for suggestions, using the class's full name as authority; mode 1
 * stores query text only.
 */
package com.veltenia.hisnulmuslim.providers;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public static final String authority = SearchSuggestionProvider.class.getName();

	public SearchSuggestionProvider() {
		setupSuggestions(authority, 1);
	}
}

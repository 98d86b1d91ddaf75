/*
 * Registers a recent-search-suggestion provider under a fixed authority that stores the query text
 * alone, with no second line.
 */
package com.veltenia.hisnulmuslim.utils.providers

import android.content.SearchRecentSuggestionsProvider

class SearchSuggestionProvider : SearchRecentSuggestionsProvider() {
    init {
        setupSuggestions(AUTHORITY, MODE)
    }

    companion object {
        const val AUTHORITY = "com.veltenia.hisnulmuslim.SearchSuggestionProvider"
        const val MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
    }
}

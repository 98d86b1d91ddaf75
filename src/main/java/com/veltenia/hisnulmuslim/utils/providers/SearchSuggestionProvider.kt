package com.veltenia.hisnulmuslim.utils.providers

import android.content.SearchRecentSuggestionsProvider

class SearchSuggestionProvider : SearchRecentSuggestionsProvider() {
    init {
        // The authority string must match the one suggestions are saved under.
        // DATABASE_MODE_QUERIES stores only the query text.
        setupSuggestions("com.veltenia.hisnulmuslim.SearchSuggestionProvider", suggestionsMode)
    }

    companion object {
        private const val suggestionsMode = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
        const val AUTHORITY = "com.veltenia.hisnulmuslim.SearchSuggestionProvider"
        const val MODE = suggestionsMode
    }
}

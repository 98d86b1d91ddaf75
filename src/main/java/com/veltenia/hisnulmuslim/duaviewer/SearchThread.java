/*
 * Posts a SearchUpdater to the UI thread so the search cursor, even a null one, is set on the
 * adapter there.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.database.Cursor;

class SearchThread extends Thread {
    final DuaListFragment fragment;
    final Cursor cursor;

    SearchThread(DuaListFragment fragment, Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    public void run() {

        fragment.getActivity().runOnUiThread(new SearchUpdater(this));

    }
}

/*
 * Posts a FavoritesUpdater to the activity's UI thread so the bookmark cursor reaches the adapter
 * there and not on the calling thread.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.database.MatrixCursor;

class FavoritesThread extends Thread {
    final DuaListFragment fragment;
    final MatrixCursor cursor;

    FavoritesThread(DuaListFragment fragment, MatrixCursor c) {
        this.fragment = fragment;
        cursor = c;
    }

    public void run() {

        fragment.getActivity().runOnUiThread(new FavoritesUpdater(this));

    }
}

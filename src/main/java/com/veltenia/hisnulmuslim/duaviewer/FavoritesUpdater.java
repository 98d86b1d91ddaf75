/*
 * Sets the thread's bookmark cursor as the fragment adapter's group cursor, running on the UI
 * thread.
 */
package com.veltenia.hisnulmuslim.duaviewer;

class FavoritesUpdater implements Runnable {

    final FavoritesThread loadThread;

    FavoritesUpdater(FavoritesThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        loadThread.fragment.adapter.setGroupCursor(loadThread.cursor);
    }
}

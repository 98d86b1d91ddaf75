/*
 * Sets the search thread's cursor as the adapter's group cursor; a null cursor leaves the list
 * empty.
 */
package com.veltenia.hisnulmuslim.duaviewer;

class SearchUpdater implements Runnable {

    final SearchThread searchThread;

    SearchUpdater(SearchThread searchThread) {
        this.searchThread = searchThread;
    }

    @Override
    public void run() {
        searchThread.fragment.adapter.setGroupCursor(searchThread.cursor);
    }
}

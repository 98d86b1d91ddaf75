/*
 * Sets the main screen's header to a search-results line built from the update thread's count and
 * query text, in the smaller search text size.
 */
package com.veltenia.hisnulmuslim.activities;

import com.veltenia.hisnulmuslim.R;

class SearchHeaderUpdater implements Runnable {
    final HeaderUpdateThread updateThread;

    @Override
    public void run()
    {
        updateThread.activity.header.setText(updateThread.activity.backLabel + "'" + updateThread.index + "' search results found for '" + updateThread.text + "'");
        // Unit 0 is pixels, which matches what getDimension returns.
        updateThread.activity.header.setTextSize(0, updateThread.activity.getResources().getDimension(R.dimen.catview_header_textsizeSearch));
    }

    SearchHeaderUpdater(HeaderUpdateThread headerUpdateThread)
    {
        updateThread = headerUpdateThread;
    }
}

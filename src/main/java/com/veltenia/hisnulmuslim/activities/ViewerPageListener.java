/*
 * Keeps the viewer's current dua id in step with the swiped page, looking it up the same way
 * ViewerPagerAdapter builds pages: from duaIds for page types 0 and 3, and from the category index
 * otherwise. It then refreshes the play button and stops any audio left from the previous page.
 */
package com.veltenia.hisnulmuslim.activities;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.database.DuaIndex;

class ViewerPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewerActivity activity;

    @Override
    public void onPageSelected(int i)
    {
        if (activity.pageType == 0 | activity.pageType == 3)
            activity.duaId = Integer.parseInt((String)activity.duaIds.get(i));
        else
            activity.duaId = DuaIndex.byCategory[activity.category][i];
        activity.updatePlayButton();
        App.player.stop();
        Log.d("onpagechanged", activity.duaId + " duaid");
        super.onPageSelected(i);
    }

    ViewerPageListener(ViewerActivity viewerActivity)
    {
        activity = viewerActivity;
    }
}

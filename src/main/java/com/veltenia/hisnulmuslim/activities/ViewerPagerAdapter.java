/*
 * Builds one DuaFragment per page of the viewer. Page type 0 takes ids from the duaIds string
 * list. Type 3 uses the same list but also passes the search query, so the fragment gets the
 * search variant. Every other type walks DuaIndex.byCategory for the current category.
 * FragmentStatePagerAdapter keeps only nearby fragments, so getItem can be called again for a
 * position after swiping back.
 */
package com.veltenia.hisnulmuslim.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.veltenia.hisnulmuslim.database.DuaIndex;
import com.veltenia.hisnulmuslim.duaviewer.DuaFragment;

class ViewerPagerAdapter extends FragmentStatePagerAdapter {

    final ViewerActivity activity;

    @Override
    public Fragment getItem(int i)
    {
        Fragment dua = null;
        if(activity.pageType  == 0)
        {
            // Ids are stored as strings and parsed for each page, so an entry that is not numeric
            // throws a NumberFormatException.
            dua = DuaFragment.newInstance(Integer.parseInt((String)activity.duaIds.get(i)));
        }
        else
            if(activity.pageType == 3)
            {
                dua = DuaFragment.newSearchInstance(Integer.parseInt((String)activity.duaIds.get(i)), activity.searchQuery);
            }
            else
            {
                dua = DuaFragment.newInstance(DuaIndex.byCategory[activity.category][i]);
            }
        return dua;
    }

    @Override
    public int getCount()
    {
        int i = 0;
        // The count must come from the same source as getItem(), or the pager will ask for positions
        // outside it.
        if((activity.pageType == 0) | (activity.pageType == 3))
        {
            Log.d("", "Count1  " + activity.duaIds.size());
            i = activity.duaIds.size();
        } else {
            Log.d("cat " + activity.category + " page " + activity.pageType, "Count2  " + DuaIndex.byCategory[activity.category].length);
            i = DuaIndex.byCategory[activity.category].length;
        }
        return i;
    }

    public ViewerPagerAdapter(ViewerActivity viewer, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        activity = viewer;
    }
}

/*
 * Supplies the three main tabs. Positions 0 and 2 are list pages, each a DuaListFragment given its
 * own position, and a MainFragment sits in the middle. Titles come from the TabHeaders string
 * array, read once when the adapter is built.
 */
package com.veltenia.hisnulmuslim.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.duaviewer.DuaListFragment;
import com.veltenia.hisnulmuslim.duaviewer.MainFragment;

class TabPagerAdapter extends FragmentPagerAdapter {

    private final String pagetitles[];
    final MainActivity activity;

    @Override
    public CharSequence getPageTitle(int i)
    {
        return pagetitles[i];
    }

    @Override
    public int getCount()
    {
        // Fixed at three pages, so pagetitles must hold at least three entries or getPageTitle() throws.
        return 3;
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment fragment = null;
        switch (i) {
        // Positions beyond 2 give null; getCount() keeps the pager from asking for them.
        default:
            break;

        case 0:
            // Positions 0 and 2 use the same fragment class and differ only by the index passed
            // in, so that index is what tells the two lists apart.
            fragment = DuaListFragment.newInstance(i);
            break;

        case 1:
            fragment = new MainFragment();
            break;

        case 2:
            fragment = DuaListFragment.newInstance(i);
            break;
        }
        return fragment;
    }

    public TabPagerAdapter(MainActivity mainactivity, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        activity = mainactivity;
        pagetitles = mainactivity.getResources().getStringArray(R.array.TabHeaders);
    }
}

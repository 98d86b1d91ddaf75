package com.veltenia.hisnulmuslim.activities;

import android.support.v4.b.ak;
import android.support.v4.b.aw;
import android.support.v4.b.y;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.duaviewer.DuaListFragment;
import com.veltenia.hisnulmuslim.duaviewer.MainFragment;

// Referenced classes of package com.veltenia.hisnulmuslim.activities:
//            MainActivity

class TabPagerAdapter extends aw {

    private final String pagetitles[];
    final MainActivity activity;

    @Override
    public CharSequence c(int i)
    {
        return pagetitles[i];
    }

    @Override
    public int b()
    {
        // Fixed at three pages, so pagetitles must hold at least three entries or c() throws.
        return 3;
    }

    @Override
    public y a(int i)
    {
        y y1 = null;
        // Pages 0 and 2 are dua lists keyed by their own position, and page 1 is the main
        // fragment. Any other index returns null.
        switch (i) {
        default:
            break;

        case 0: // '\0'
            y1 = DuaListFragment.newInstance(i);
            break;

        case 1: // '\001'
            y1 = new MainFragment();
            break;

        case 2: // '\002'
            y1 = DuaListFragment.newInstance(i);
            break;
        }
        return y1;
    }

    public TabPagerAdapter(MainActivity mainactivity, ak fragmentmanager)
    {
        super(fragmentmanager);
        activity = mainactivity;
        pagetitles = mainactivity.getResources().getStringArray(R.array.TabHeaders);
    }
}

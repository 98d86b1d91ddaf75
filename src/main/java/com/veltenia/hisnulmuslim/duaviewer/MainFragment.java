package com.veltenia.hisnulmuslim.duaviewer;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.MainActivity;

public class MainFragment extends android.support.v4.b.y {

    // Inflates the main layout
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_main, container, false);
    }

    // Sets up the header and shows the category grid
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        long start = SystemClock.uptimeMillis();

        ((MainActivity) i()).initHeader();
        i().f().a().b(R.id.frame, new CategoryFragment(), "GRID").a();
        Log.d("Time mainfrag actcreate", SystemClock.uptimeMillis() - start + " ms");
    }
}

/*
 * Shows the main layout, then on activity creation sets up the MainActivity header and places a
 * CategoryFragment tagged "GRID" in the main frame. That replace is not added to the back stack,
 * so the grid stays the base screen under lists opened from it. The host must be a MainActivity,
 * or the cast fails.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.MainActivity;

public class MainFragment extends Fragment {

    // Inflates the main layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_main, container, false);
    }

    // Sets up the header and shows the category grid
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long start = SystemClock.uptimeMillis();

        ((MainActivity) getActivity()).initHeader();
        getActivity().getFragmentManager().beginTransaction().replace(R.id.frame, new CategoryFragment(), "GRID").commit();
        Log.d("Time mainfrag actcreate", SystemClock.uptimeMillis() - start + " ms");
    }
}

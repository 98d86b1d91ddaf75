/*
 * Hosts the category grid. onCreateView inflates the layout, and onActivityCreated reads the
 * category names, wires a CategoryAdapter and the shared CategoryClickListener to the grid, and
 * sets the static image height that the adapter reads. CategoryClickListener reads grid and
 * categoryNames back from this fragment, so both are package-visible and set in onActivityCreated.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;

public class CategoryFragment extends Fragment {
    GridView grid;
    /**
     * Built with the fragment itself so the listener can reach grid and categoryNames.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new CategoryClickListener(
            this);
    /**
     * Static and shared by every instance, it holds the last value computed; for example, a screen
     * height of 1920 px gives 240.
     */
    static int imageHeight;
    String[] categoryNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Log.d("oncreateview ", " category frag");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.category, container, false);

    }

    // Fills the category grid and sizes its images to an eighth of the screen height
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        long start = SystemClock.uptimeMillis();

        categoryNames = getActivity().getResources().getStringArray(
                R.array.categories);
        grid = (GridView) getView().findViewById(R.id.duagridView);
        grid.setAdapter(new CategoryAdapter(this, categoryNames));
        grid.setOnItemClickListener(itemClickListener);
        // Below API 21 the grid's selector is tinted with the theme color.
        if (Build.VERSION.SDK_INT < 21) {
            grid.getSelector().setColorFilter(App.getThemeColor(getActivity()),
                    PorterDuff.Mode.SRC_IN);
        }

        imageHeight = getResources().getDisplayMetrics().heightPixels / 8;
        Log.d("Time category frag ",  SystemClock.uptimeMillis() - start + " ms");
    }

}

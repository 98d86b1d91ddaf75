package com.veltenia.hisnulmuslim.duaviewer;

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

public class CategoryFragment extends android.support.v4.b.y {
    GridView grid;
    private final AdapterView.OnItemClickListener itemClickListener = new CategoryClickListener(
            this);
    static int imageHeight;
    String[] categoryNames;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Log.d("oncreateview ", " category frag");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.category, container, false);

    }

    // Fills the category grid and sizes its images to an eighth of the screen height
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        long start = SystemClock.uptimeMillis();

        categoryNames = i().getResources().getStringArray(
                R.array.categories);
        grid = (GridView) p().findViewById(R.id.duagridView);
        grid.setAdapter(new CategoryAdapter(this, categoryNames));
        grid.setOnItemClickListener(itemClickListener);
        if (Build.VERSION.SDK_INT < 21) {
            grid.getSelector().setColorFilter(App.getThemeColor(i()),
                    PorterDuff.Mode.SRC_IN);
        }

        imageHeight = j().getDisplayMetrics().heightPixels / 8;
        Log.d("Time category frag ",  SystemClock.uptimeMillis() - start + " ms");
    }

}

/*
 * Opens the dua list for a tapped category: it builds a DuaListFragment in category mode, swaps it
 * into the main frame on the back stack, shows the category name in the header and hides the grid.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.MainActivity;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    final CategoryFragment category;

    CategoryClickListener(CategoryFragment category) {
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DuaListFragment fragment = new DuaListFragment();
        Bundle args = new Bundle();
        // Page 1 is DuaListFragment's category mode, and CAT is one-based, so the first cell sends
        // 1.
        args.putInt("page", 1);
        args.putInt("CAT", position + 1);
        fragment.setArguments(args);
        // create fragment transaction and replace the frame with the dua list
        category.getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment, "CAT1")
                .addToBackStack(null).commit();
        ((MainActivity) category.getActivity())
                .showCategoryHeader(category.categoryNames[position]);
        // The back stack entry lets Back pop the list off the frame; this class only hides the
        // grid and never shows it again.
        category.grid.setVisibility(View.GONE);
    }
}

/*
 * Opens the tapped dua under an expanded chapter row through DuaListFragment.openDua and always
 * consumes the click.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final DuaListFragment fragment;

    ChildClickListener(DuaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int group,
                                int child, long id) {
        // In category mode a group position indexes duaIds, so the chapter number is looked up
        // before opening.
        if (fragment.mode == 1) {
            fragment.openDua(fragment.duaIds[group], child);
        } else {
            fragment.openDua(group, child);
        }
        return true;
    }
}

/*
 * Decides what a tap on a group row does: returning true consumes it and keeps the row collapsed,
 * while false lets the list expand it. Chapters with a single dua, every bookmark and every search
 * hit open straight in the viewer through DuaListFragment.openDua.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.database.DuaIndex;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final DuaListFragment fragment;

    GroupClickListener(DuaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view,
                                int group, long id) {
        boolean value;
        int count;
        switch (fragment.mode) {
            case 1: {
                // Counts the chapter's duas using its id from duaIds; exactly one opens dua 0 at
                // once, and more let the row expand.
                count = DuaIndex.chapterDuaIds[fragment.duaIds[group]].length;
                Log.d("Childduacount", count + "");
                if (count == 1) {
                    fragment.openDua(fragment.duaIds[group], 0);
                    value = true;
                } else {
                    value = false;
                }
                break;
            }
            case 2: {
                // Here the group position is itself the chapter number.
                count = DuaIndex.chapterDuaIds[group].length;
                Log.d("Childduacount", count + "");
                if (count == 1) {
                    fragment.openDua(group, 0);
                    value = true;
                } else {
                    value = false;
                }
                break;
            }

            case 0: {
                // The bookmark at this row is a dua id stored as a string, so "12" opens dua 12.
                fragment.openDua(
                        Integer.valueOf((String) App.instance.settings.bookmarks
                                .get(group)), 0);
                value = true;
                break;
            }
            case 3: {
                fragment.openDua(fragment.duaIds[group], 0);

                value = true;
                break;
            }
            // Any other mode just consumes the tap.
            default: {
                value = true;
                break;
            }

        }
        return value;
    }
}

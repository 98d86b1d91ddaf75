/*
 * Turns duaIds into strings for duaList: [3, 17, 42] prints as "[3, 17, 42]", loses its brackets
 * and the spaces after commas, and splits into "3", "17" and "42".
 */
package com.veltenia.hisnulmuslim.duaviewer;

import java.util.ArrayList;
import java.util.Arrays;

class IdsBuilder implements Runnable {

    final DuaListFragment fragment;

    IdsBuilder(DuaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ids = (Arrays.toString(fragment.duaIds))
                .replaceAll("(\\[|\\])", "")
                .replace(", ", ",").split(",");

        fragment.duaList = new ArrayList<>(
                Arrays.asList(fragment.ids));
    }
}

/*
 * When run, calls onItemLoaded on its owner's fragment with the item it was given.
 */
package com.veltenia.hisnulmuslim.duaviewer;

class ItemDispatcher implements Runnable {

    final LoadTask owner;
    final DuaAdapter item;

    ItemDispatcher(LoadTask owner, DuaAdapter item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.fragment.onItemLoaded(item);
    }

}

/*
 * Runs DuaListFragment.loadList on a background thread. onPostExecute calls onPrepared, which does
 * nothing, so results reach the UI only through the threads that loadList starts itself.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.os.AsyncTask;
import android.util.Log;

class PreparseTask extends AsyncTask<Void, Void, Void> {

    final DuaListFragment fragment;

    PreparseTask(DuaListFragment fragment) {
        super();
        this.fragment = fragment;

    }

    protected Void prepareList(Void... params) {
        fragment.loadList();
        Log.d("sdf preplist ", " done");
        return null;
    }

    protected void onPrepared(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return prepareList(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onPrepared(result);
    }

}

/*
 * Loads one dua's rows off the main thread, then builds a DuaAdapter on the main thread and posts
 * it through a Handler with zero delay, so the handover runs on a later pass of the message loop.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

class LoadTask extends AsyncTask {
    final DuaFragment fragment;

    LoadTask(DuaFragment df) {
        this.fragment = df;
    }

    protected Void loadData(ViewHolder... viewHolderArr) {
        this.fragment.loadDuaData();

        Log.d("sdf preplist ", " done");
        return null;
    }

    protected void showList(Void result) {
        DuaAdapter duaAdapter = new DuaAdapter(this.fragment);

        new Handler().postDelayed(new ItemDispatcher(this, duaAdapter), 0);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // As a raw AsyncTask, its arguments arrive as Object[] and are cast back.
        return loadData((ViewHolder[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showList((Void) obj);
    }
}

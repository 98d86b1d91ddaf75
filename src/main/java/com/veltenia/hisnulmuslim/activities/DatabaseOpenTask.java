/*
 * Opens the shared DuaDatabase instance on an AsyncTask background thread. BaseActivity.onCreate
 * starts it so the open does not block the UI thread.
 */
package com.veltenia.hisnulmuslim.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.veltenia.hisnulmuslim.database.DuaDatabase;

class DatabaseOpenTask extends AsyncTask<Void, Void, Void> {
    final BaseActivity activity;


    DatabaseOpenTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DuaDatabase.instance.open(activity);
        Log.d("Databse", "Opened");
        return null;
    }
}

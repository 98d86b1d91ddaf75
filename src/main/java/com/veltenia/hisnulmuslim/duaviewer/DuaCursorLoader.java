/*
 * Loads a cursor for the dua list off the main thread and keeps the last one it delivered.
 * loadCursor picks the query by viewType. deliverResult hands the new cursor on and closes the one
 * it replaces, and onReset closes the held cursor, so the loader closes every cursor it produces.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.providers.DuaProvider;

class DuaCursorLoader extends AsyncTaskLoader<Object> {

    /**
     * Passed as text to the per-category query and used only when viewType is 1.
     */
    private final String category;
    private final String selection;
    /**
     * 0 gives the chapter list, 1 the chapters of one category, 2 and any other value all
     * chapters, and 3 a provider query that uses selection.
     */
    private final int viewType;
    private Cursor cursor;

    public DuaCursorLoader(Context context, String category, int viewType, String selection) {
        super(context);
        this.category = category;
        this.viewType = viewType;
        this.selection = selection;
    }

    // Runs the load in the background
    @Override
    public Object loadInBackground() {
        return this.loadCursor();
    }

    // Called when there is new data to deliver to the client.
    @Override
    public void deliverResult(Object data) {
        Cursor newCursor = (Cursor) data;
        // A reset loader keeps nothing, so a result that arrives late is closed right away.
        if (isReset()) {
            // free the new set of data, since we won't need it
            if (newCursor != null) {
                newCursor.close();
            }
            return;
        }

        // The new cursor is stored before delivery so onStartLoading can deliver it again later.
        Cursor oldData = cursor;
        cursor = newCursor;

        if (isStarted()) {
            // deliver the result to the client
            super.deliverResult(newCursor);
        }

        // The old cursor is closed only after the client holds the new one. It is never closed
        // when the same cursor is delivered again, as onStartLoading does.
        if (oldData != null && oldData != newCursor && !oldData.isClosed()) {
            oldData.close();
        }
    }

    // Called when loading starts
    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            // Deliver any previously loaded data immediately
            deliverResult(cursor);
        }

        // Reading the flag clears it, so one content change triggers one reload.
        boolean changed = takeContentChanged();

        if (changed || cursor == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    // Called when loading stops
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    // Called when the loader is reset
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        super.onReset();
        // Cancels any load in progress before the held cursor is dropped.
        onStopLoading();

        // make sure the Cursor is closed
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // reset the cursor
        cursor = null;
    }

    public Cursor loadCursor() {
        Log.d("loadingx ", category + " cursor view type  " + viewType);
        // This local shadows the field; the result is stored only when deliverResult runs.
        Cursor cursor;
        switch (viewType) {
            case 0:
                cursor = DuaDatabase.instance.getChapterList();
                break;
            case 1:
                cursor = DuaDatabase.instance.getChaptersByCategory(category);
                break;
            case 2:
                cursor = DuaDatabase.instance.getChapters();
                break;
            case 3:
                cursor = getContext().getContentResolver().query(DuaProvider.contentUri, null, selection, null, null);
                break;
            default:
                cursor = DuaDatabase.instance.getChapters();
                break;
        }
        return cursor;
    }
}

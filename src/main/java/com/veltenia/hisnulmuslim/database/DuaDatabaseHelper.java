/*
 * Opens the bundled hisnul.db, at schema version 3, for DuaDatabase. The constructor runs the base
 * class's createDataBase() straight away, before DuaDatabase.open() calls getReadableDatabase().
 */
package com.veltenia.hisnulmuslim.database;

import android.content.Context;
import android.util.Log;

import com.veltenia.hisnulmuslim.util.DatabaseHelperBase;

public class DuaDatabaseHelper extends DatabaseHelperBase
{

    final DuaDatabase owner;

    public DuaDatabaseHelper(DuaDatabase duadatabase, Context context)
    {
    super(context, "hisnul.db", null, 3);
        owner = duadatabase;
        createDataBase();
        Log.d("DatabaseHelper  ", "constructor");
    }
}

/*
 * An SQLiteOpenHelper for a prebuilt database. createDataBase must run before the first open to
 * put the asset's copy at the path getDatabasePath gives, because onCreate and onUpgrade do
 * nothing and the schema comes entirely from the copied file.
 */
package com.veltenia.hisnulmuslim.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An open helper for a database shipped in assets/databases: the first open copies it, from
 * NAME or from NAME.zip, into the app's database folder.
 */
public class DatabaseHelperBase extends SQLiteOpenHelper {
    private final Context context;
    private final String name;

    public DatabaseHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    public void createDataBase() {
        File dbFile = context.getDatabasePath(name);
        // An existing file is kept as it is, so a newer asset never replaces a copy already on the
        // device.
        if (dbFile.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        try {
            InputStream in;
            // Opening the plain asset throws IOException when it is absent, which selects the zip
            // fallback; an IOException from the zip or from the copy goes to the outer catch.
            try {
                in = context.getAssets().open("databases/" + name);
            } catch (IOException e) {
                in = IoUtils.openZipStream(context.getAssets().open("databases/" + name + ".zip"));
            }
            IoUtils.copyStream(in, new FileOutputStream(dbFile), context);
            Log.w(getClass().getSimpleName(), "database copied from assets: " + name);
        } catch (IOException e) {
            // Deleting a partial file keeps the exists check above from accepting it on the next
            // call.
            dbFile.delete();
            throw new DatabaseException("Missing databases/" + name + " file (or .zip) in assets");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

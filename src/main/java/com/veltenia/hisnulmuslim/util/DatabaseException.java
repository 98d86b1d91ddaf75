/*
 * Unchecked SQLite exception type, created with or without a message.
 */
package com.veltenia.hisnulmuslim.util;

import android.database.sqlite.SQLiteException;

public class DatabaseException extends SQLiteException {

    public DatabaseException() {
    }

    public DatabaseException(String error) {
        super(error);
    }

}

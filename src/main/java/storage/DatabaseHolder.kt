/*
 * Hands out the shared dua database and the number of rows in its duanames table. If no screen has
 * opened the database yet, it is opened on demand with the application context.
 */
package storage

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.database.DuaDatabase

/**
 * The open dua database, as DuaDatabase holds it (opened here when no screen has opened it yet,
 * as for an alarm), and its number of duas.
 */
object DatabaseHolder {
    @JvmStatic
    val database: SQLiteDatabase?
        get() = DuaDatabase.instance.db ?: DuaDatabase.instance.let { it.open(App.get()); it.db }

    @JvmStatic
    val count: Int
        get() = database?.let { DatabaseUtils.queryNumEntries(it, "duanames").toInt() } ?: 0
}

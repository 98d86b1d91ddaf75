package storage

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.veltenia.hisnulmuslim.database.DuaDatabase

/**
 * The open dua database, as DuaDatabase holds it, and its number of duas.
 */
object DatabaseHolder {
    @JvmStatic
    val database: SQLiteDatabase?
        get() = DuaDatabase.instance.db

    @JvmStatic
    val count: Int
        get() = database?.let { DatabaseUtils.queryNumEntries(it, "duanames").toInt() } ?: 0
}

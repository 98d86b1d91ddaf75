package database

/**
 * The other version's name for the dua database.
 */
typealias DuaDatabase = com.veltenia.hisnulmuslim.database.DuaDatabase

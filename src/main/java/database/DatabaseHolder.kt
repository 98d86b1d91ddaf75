package database

/**
 * The other version's second name for the holder of the open database.
 */
typealias DatabaseHolder = storage.DatabaseHolder

/*
 * Database file name and table names used by the SQL in the migration.
 */
package com.solmevia.sqlite.core

object SqliteKey {
    const val DB_NAME = "sdk_download.db"
    const val BLOCK_INFO_TABLE_NAME = "block_info"
    const val BREAK_INFO_TABLE_NAME = "break_info"
    const val FILE_DIRTY_TABLE_NAME = "file_dirty"
}

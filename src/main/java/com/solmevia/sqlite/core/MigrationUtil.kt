/*
 * Room migration from schema 1 to 2 that adds the file_dirty table, keyed by taskId.
 */
package com.solmevia.sqlite.core

import androidx.room.migration.Migration

object MigrationUtil {
    @JvmField
    var Migration1_2: Migration = Migration(1, 2) {
        // The cascading foreign key removes or updates a file_dirty row along with its break_info
        // row.
        it.execSQL(
            "CREATE TABLE IF NOT EXISTS `"
                    + SqliteKey.FILE_DIRTY_TABLE_NAME + "` (`taskId` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`taskId`),"
                    + "FOREIGN KEY"
                    + "(`taskId`) REFERENCES `" + SqliteKey.BREAK_INFO_TABLE_NAME + "`(`taskId`)"
                    + " ON UPDATE CASCADE"
                    + " ON DELETE CASCADE"
                    + " )"
        )
    }
}

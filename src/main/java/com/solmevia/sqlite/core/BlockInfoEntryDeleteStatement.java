/*
 * Holds the SQL that deletes all block_info rows of one task; the DAO binds its single placeholder
 * to taskId before each run.
 */
package com.solmevia.sqlite.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class BlockInfoEntryDeleteStatement extends SharedSQLiteStatement {
    public BlockInfoEntryDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM block_info WHERE taskId = ?";
    }
}

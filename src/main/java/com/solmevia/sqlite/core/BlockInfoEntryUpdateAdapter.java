/*
 * Updates one block_info row located by taskId and blockId, rewriting all five columns from the
 * entry. With OR ABORT, a constraint conflict aborts the statement with an error.
 */
package com.solmevia.sqlite.core;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class BlockInfoEntryUpdateAdapter extends EntityDeletionOrUpdateAdapter<BlockInfoEntry> {
    public BlockInfoEntryUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `block_info` SET `taskId` = ?,`blockId` = ?,`startOffset` = ?,`contentLength` = ?,`currentOffset` = ? WHERE `taskId` = ? AND `blockId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, BlockInfoEntry value) {
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getBlockId());
        stmt.bindLong(3, value.getStartOffset());
        stmt.bindLong(4, value.getContentLength());
        stmt.bindLong(5, value.getCurrentOffset());
        // Positions 6 and 7 feed the WHERE clause with the same ids bound at 1 and 2. For an entry
        // with taskId 5 and blockId 2, row (5, 2) is rewritten and keeps its key, so an update
        // cannot move a row to new ids.
        stmt.bindLong(6, value.getTaskId());
        stmt.bindLong(7, value.getBlockId());
    }
}

/*
 * Deletes one block_info row identified by both taskId and blockId, binding the entry's two ids to
 * the two placeholders in that order. The entry's other fields are never read, so only its ids
 * need to be set.
 */
package com.solmevia.sqlite.core;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class BlockInfoEntryDeletionAdapter extends EntityDeletionOrUpdateAdapter<BlockInfoEntry> {
    public BlockInfoEntryDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `block_info` WHERE `taskId` = ? AND `blockId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, BlockInfoEntry value) {
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getBlockId());
    }
}

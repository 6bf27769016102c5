/*
 * Writes one BlockInfoEntry into block_info, binding its five fields in the order of the column
 * list. Because of OR REPLACE, an insert that conflicts with an existing row's key constraint
 * replaces that row.
 */
package com.solmevia.sqlite.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class BlockInfoEntryInsertionAdapter extends EntityInsertionAdapter<BlockInfoEntry> {
    public BlockInfoEntryInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `block_info` (`taskId`,`blockId`,`startOffset`,`contentLength`,`currentOffset`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, BlockInfoEntry value) {
        // Positions 1 to 5 follow the column list. Changing the order on one side without the
        // other would write values into the wrong columns.
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getBlockId());
        stmt.bindLong(3, value.getStartOffset());
        stmt.bindLong(4, value.getContentLength());
        stmt.bindLong(5, value.getCurrentOffset());
    }
}

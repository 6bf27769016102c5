/*
 * Room-backed reads and writes of block_info rows, which the adapters match by taskId and blockId
 * together. Every method hands its result to a coroutine continuation through
 * CoroutinesRoom.execute. Writes run with inTransaction true and wrap one helper call in begin,
 * setTransactionSuccessful and end. Reads run a pooled RoomSQLiteQuery with a cancellation signal
 * and map cursor rows to BlockInfoEntry by column name. The constructor builds the four statement
 * helpers once, and every call on this instance reuses them.
 */
package com.solmevia.sqlite.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BlockInfoEntryDao_Impl implements BlockInfoEntryDao {
    /**
     * Every method uses this database: writes open their own transaction on it, and reads query it
     * through DBUtil.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<BlockInfoEntry> __deletionAdapterOfBlockInfoEntry;
    private final EntityInsertionAdapter<BlockInfoEntry> __insertionAdapterOfBlockInfoEntry;
    /**
     * A single reusable compiled statement for delete-by-taskId. Each use must acquire it and
     * release it afterwards so the next call can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final EntityDeletionOrUpdateAdapter<BlockInfoEntry> __updateAdapterOfBlockInfoEntry;

    public BlockInfoEntryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Each helper holds the SQL from its createQuery and is shared by all calls on this DAO
        // instance.
        this.__insertionAdapterOfBlockInfoEntry = new BlockInfoEntryInsertionAdapter(roomDatabase);
        this.__deletionAdapterOfBlockInfoEntry = new BlockInfoEntryDeletionAdapter(roomDatabase);
        this.__updateAdapterOfBlockInfoEntry = new BlockInfoEntryUpdateAdapter(roomDatabase);
        this.__preparedStmtOfDelete = new BlockInfoEntryDeleteStatement(roomDatabase);
    }

    /**
     * Every column is bound and read as a plain int or long, so no type converters are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object delete(final BlockInfoEntry blockInfoEntry, Continuation<? super Unit> continuation) {
        // With inTransaction true, Room runs the callable on its transaction executor. The
        // callable itself begins and ends the transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If handle throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls back, so a failed delete leaves the table unchanged. An entry with
                // no matching row simply deletes nothing.
                BlockInfoEntryDao_Impl.this.__db.beginTransaction();
                try {
                    BlockInfoEntryDao_Impl.this.__deletionAdapterOfBlockInfoEntry.handle(blockInfoEntry);
                    BlockInfoEntryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BlockInfoEntryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<BlockInfoEntry>> continuation) {
        // The query comes from Room's shared pool and goes back through release in the finally
        // below. It must not be touched after that.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM block_info", 0);
        // false means no transaction is opened. The cancellation signal lets a cancelled coroutine
        // abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BlockInfoEntry>>() {
            @Override
            public List<BlockInfoEntry> call() {
                ArrayList<BlockInfoEntry> entries;
                Cursor cursor = DBUtil.query(BlockInfoEntryDao_Impl.this.__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop. A missing column
                    // throws rather than reading from a wrong index.
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int blockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blockId");
                    int startOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startOffset");
                    int contentLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
                    int currentOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentOffset");
                    // The list is sized to the row count. An empty table gives an empty list,
                    // never null.
                    entries = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        BlockInfoEntry blockInfoEntry = new BlockInfoEntry();
                        blockInfoEntry.setTaskId(cursor.getInt(taskIdIndex));
                        blockInfoEntry.setBlockId(cursor.getInt(blockIdIndex));
                        blockInfoEntry.setStartOffset(cursor.getLong(startOffsetIndex));
                        blockInfoEntry.setContentLength(cursor.getLong(contentLengthIndex));
                        blockInfoEntry.setCurrentOffset(cursor.getLong(currentOffsetIndex));
                        entries.add(blockInfoEntry);
                    }
                    return entries;
                } finally {
                    // Closing the cursor and releasing the query run even when mapping a row
                    // throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBlockInfo(int taskId, int blockId, Continuation<? super BlockInfoEntry> continuation) {
        // The two ids bind as longs to positions 1 and 2, in the order of the placeholders.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM block_info WHERE taskId=? AND blockId=?", 2);
        statement.bindLong(1, taskId);
        statement.bindLong(2, blockId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<BlockInfoEntry>() {
            @Override
            public BlockInfoEntry call() {
                BlockInfoEntry blockInfoEntry;
                Cursor cursor = DBUtil.query(BlockInfoEntryDao_Impl.this.__db, statement, false, null);
                try {
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int blockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blockId");
                    int startOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startOffset");
                    int contentLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
                    int currentOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentOffset");
                    // Only the first row is read. When nothing matches, for example taskId 3 with
                    // blockId 9 absent, the result is null rather than an exception.
                    if (cursor.moveToFirst()) {
                        blockInfoEntry = new BlockInfoEntry();
                        blockInfoEntry.setTaskId(cursor.getInt(taskIdIndex));
                        blockInfoEntry.setBlockId(cursor.getInt(blockIdIndex));
                        blockInfoEntry.setStartOffset(cursor.getLong(startOffsetIndex));
                        blockInfoEntry.setContentLength(cursor.getLong(contentLengthIndex));
                        blockInfoEntry.setCurrentOffset(cursor.getLong(currentOffsetIndex));
                    } else {
                        blockInfoEntry = null;
                    }
                    return blockInfoEntry;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBlockInfoList(int taskId, Continuation<? super List<BlockInfoEntry>> continuation) {
        // Returns every block of one task, or an empty list when the task has none.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM block_info WHERE taskId=?", 1);
        statement.bindLong(1, taskId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BlockInfoEntry>>() {
            @Override
            public List<BlockInfoEntry> call() {
                ArrayList<BlockInfoEntry> entries;
                Cursor cursor = DBUtil.query(BlockInfoEntryDao_Impl.this.__db, statement, false, null);
                try {
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int blockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blockId");
                    int startOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startOffset");
                    int contentLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
                    int currentOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentOffset");
                    entries = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        BlockInfoEntry blockInfoEntry = new BlockInfoEntry();
                        blockInfoEntry.setTaskId(cursor.getInt(taskIdIndex));
                        blockInfoEntry.setBlockId(cursor.getInt(blockIdIndex));
                        blockInfoEntry.setStartOffset(cursor.getLong(startOffsetIndex));
                        blockInfoEntry.setContentLength(cursor.getLong(contentLengthIndex));
                        blockInfoEntry.setCurrentOffset(cursor.getLong(currentOffsetIndex));
                        entries.add(blockInfoEntry);
                    }
                    return entries;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertBlockInfo(final BlockInfoEntry blockInfoEntry, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                BlockInfoEntryDao_Impl.this.__db.beginTransaction();
                try {
                    // Because the insert uses OR REPLACE, a row that conflicts on a key constraint
                    // is overwritten instead of raising an error, so inserting the same entry
                    // twice leaves one row.
                    BlockInfoEntryDao_Impl.this.__insertionAdapterOfBlockInfoEntry.insert(blockInfoEntry);
                    BlockInfoEntryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BlockInfoEntryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateBlockInfo(final BlockInfoEntry blockInfoEntry, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                BlockInfoEntryDao_Impl.this.__db.beginTransaction();
                try {
                    // Matches the row by the entry's own taskId and blockId. The affected-row
                    // count from handle is dropped, so updating a row that does not exist finishes
                    // without error.
                    BlockInfoEntryDao_Impl.this.__updateAdapterOfBlockInfoEntry.handle(blockInfoEntry);
                    BlockInfoEntryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BlockInfoEntryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final int taskId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction starts. It is
                // released after endTransaction in finally, so it is handed back even when the
                // delete fails.
                SupportSQLiteStatement statement = BlockInfoEntryDao_Impl.this.__preparedStmtOfDelete.acquire();
                statement.bindLong(1, taskId);
                BlockInfoEntryDao_Impl.this.__db.beginTransaction();
                try {
                    // Removes every block with this taskId in one statement; zero matching rows is
                    // not an error.
                    statement.executeUpdateDelete();
                    BlockInfoEntryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BlockInfoEntryDao_Impl.this.__db.endTransaction();
                    BlockInfoEntryDao_Impl.this.__preparedStmtOfDelete.release(statement);
                }
            }
        }, continuation);
    }
}

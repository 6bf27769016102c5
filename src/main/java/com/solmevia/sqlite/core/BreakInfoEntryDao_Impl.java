/*
 * Runs the SQL behind BreakInfoEntryDao on a Room database. Each read acquires and binds its
 * RoomSQLiteQuery on the calling thread, then hands a Callable to CoroutinesRoom.execute, which
 * runs it and resumes the continuation with its result. Row mapping is shared: queryEntries turns
 * break_info rows into entries through columnIndices and readEntry, and withBlocks attaches
 * block_info rows fetched by one IN query over the taskIds. The three writes bind all ten columns
 * through bindEntry, and each of them begins its own transaction inside its Callable.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the break_info table. Reads of BreakInfoWithBlock run in one transaction with the
 * query of their blocks.
 */
public final class BreakInfoEntryDao_Impl implements BreakInfoEntryDao {
    /**
     * readEntry reads indices[k] as the column COLUMNS[k], so this order must match it. The bind
     * positions 1 to 10 in bindEntry follow the same order as the column lists of the INSERT and
     * UPDATE statements.
     */
    private static final String[] COLUMNS = {"taskId", "url", "etag", "parentFilePath", "taskOnlyProvidedParentPath",
            "chunked", "fileName", "isSupportBreak", "downloadStatus", "totalLength"};
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BreakInfoEntry> __insertionAdapterOfBreakInfoEntry;
    private final EntityDeletionOrUpdateAdapter<BreakInfoEntry> __updateAdapterOfBreakInfoEntry;
    /**
     * One compiled DELETE is shared across calls. delete acquires it and must release it so that
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public BreakInfoEntryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // OR REPLACE means a row that breaks a uniqueness constraint is replaced instead of
        // aborting the insert.
        this.__insertionAdapterOfBreakInfoEntry = new EntityInsertionAdapter<BreakInfoEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `break_info` (`taskId`,`url`,`etag`,`parentFilePath`,`taskOnlyProvidedParentPath`,`chunked`,`fileName`,`isSupportBreak`,`downloadStatus`,`totalLength`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BreakInfoEntry value) {
                bindEntry(stmt, value);
            }
        };
        this.__updateAdapterOfBreakInfoEntry = new EntityDeletionOrUpdateAdapter<BreakInfoEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `break_info` SET `taskId` = ?,`url` = ?,`etag` = ?,`parentFilePath` = ?,`taskOnlyProvidedParentPath` = ?,`chunked` = ?,`fileName` = ?,`isSupportBreak` = ?,`downloadStatus` = ?,`totalLength` = ? WHERE `taskId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BreakInfoEntry value) {
                bindEntry(stmt, value);
                // Position 11 is the WHERE taskId. The entry's own taskId is both set and matched,
                // so an update rewrites the other nine columns of that row and never moves it to
                // another taskId.
                stmt.bindLong(11, value.getTaskId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM break_info WHERE taskId = ?";
            }
        };
    }

    /**
     * Takes SupportSQLiteProgram so that both the adapters' statements and the RoomSQLiteQuery
     * reads use it. A null field becomes SQL NULL.
     */
    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static void bindEntry(SupportSQLiteStatement stmt, BreakInfoEntry value) {
        stmt.bindLong(1, value.getTaskId());
        bindString(stmt, 2, value.getUrl());
        bindString(stmt, 3, value.getEtag());
        bindString(stmt, 4, value.getParentFilePath());
        // Booleans are stored as 1 or 0, and readEntry treats any nonzero value as true.
        stmt.bindLong(5, value.getTaskOnlyProvidedParentPath() ? 1 : 0);
        stmt.bindLong(6, value.getChunked() ? 1 : 0);
        bindString(stmt, 7, value.getFileName());
        stmt.bindLong(8, value.isSupportBreak() ? 1 : 0);
        stmt.bindLong(9, value.getDownloadStatus());
        stmt.bindLong(10, value.getTotalLength());
    }

    private static int[] columnIndices(Cursor cursor) {
        int[] indices = new int[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            // This throws if a column is absent, so any query handed to queryEntries must return
            // all ten columns, as the SELECT * queries do.
            indices[i] = CursorUtil.getColumnIndexOrThrow(cursor, COLUMNS[i]);
        }
        return indices;
    }

    private static BreakInfoEntry readEntry(Cursor cursor, int[] indices) {
        BreakInfoEntry entry = new BreakInfoEntry();
        entry.setTaskId(cursor.getInt(indices[0]));
        // Only the text columns are checked for NULL. The int, long and boolean fields are read
        // directly.
        entry.setUrl(cursor.isNull(indices[1]) ? null : cursor.getString(indices[1]));
        entry.setEtag(cursor.isNull(indices[2]) ? null : cursor.getString(indices[2]));
        entry.setParentFilePath(cursor.isNull(indices[3]) ? null : cursor.getString(indices[3]));
        entry.setTaskOnlyProvidedParentPath(cursor.getInt(indices[4]) != 0);
        entry.setChunked(cursor.getInt(indices[5]) != 0);
        entry.setFileName(cursor.isNull(indices[6]) ? null : cursor.getString(indices[6]));
        entry.setSupportBreak(cursor.getInt(indices[7]) != 0);
        entry.setDownloadStatus(cursor.getInt(indices[8]));
        entry.setTotalLength(cursor.getLong(indices[9]));
        return entry;
    }

    /**
     * No TypeConverters are needed, because every field binds as a long or a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs a SELECT on break_info with the given arguments; first gives at most one row.
     */
    private List<BreakInfoEntry> queryEntries(RoomSQLiteQuery statement, boolean first) {
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int[] indices = columnIndices(cursor);
            // getCount is only a capacity hint. With first set, at most one row is added.
            List<BreakInfoEntry> result = new ArrayList<>(cursor.getCount());
            // With first set, the loop stops once one row is in the list. For example, if two rows
            // match a url and parentFilePath, only the one the cursor gives first is returned.
            while ((!first || result.isEmpty()) && cursor.moveToNext()) {
                result.add(readEntry(cursor, indices));
            }
            return result;
        } finally {
            cursor.close();
            // The query is released after one run, so every DAO method acquires a fresh statement
            // per call.
            statement.release();
        }
    }

    /**
     * Puts each entry with the blocks of its taskId, read in one query.
     */
    private List<BreakInfoWithBlock> withBlocks(List<BreakInfoEntry> entries) {
        // Maps each taskId to its entry's block list. If two entries share a taskId, put keeps the
        // later list, so the earlier entry's blocks stay empty.
        Map<Integer, List<BlockInfoEntry>> blocks = new HashMap<>();
        List<BreakInfoWithBlock> result = new ArrayList<>(entries.size());
        for (BreakInfoEntry entry : entries) {
            BreakInfoWithBlock withBlock = new BreakInfoWithBlock();
            withBlock.breakInfoEntry = entry;
            withBlock.blocks = new ArrayList<>();
            blocks.put(entry.getTaskId(), withBlock.blocks);
            result.add(withBlock);
        }
        // With no entries there are no taskIds to bind, so the IN query is skipped and the empty
        // result returned.
        if (blocks.isEmpty()) return result;
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT `taskId`,`blockId`,`startOffset`,`contentLength`,`currentOffset` FROM `block_info` WHERE `taskId` IN (");
        // Writes one placeholder per distinct taskId. For example, three taskIds give "?,?,?".
        StringUtil.appendPlaceholders(sql, blocks.size());
        sql.append(")");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), blocks.size());
        int index = 1;
        // Placeholders are bound in keySet order, which does not matter for IN.
        for (Integer taskId : blocks.keySet()) {
            statement.bindLong(index++, taskId);
        }
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is taskId, as in the SELECT list. Because the IN clause lists only map
                // keys, get never returns null here. Blocks are added in the order SQLite returns
                // them, since the query has no ORDER BY.
                blocks.get(cursor.getInt(0)).add(new BlockInfoEntry(cursor.getInt(0), cursor.getInt(1),
                        cursor.getLong(2), cursor.getLong(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    private List<BreakInfoWithBlock> queryWithBlocks(RoomSQLiteQuery statement) {
        // Both the entry query and the block query run between begin and end. If either throws,
        // endTransaction still runs and the exception propagates to the caller.
        __db.beginTransaction();
        try {
            List<BreakInfoWithBlock> result = withBlocks(queryEntries(statement, false));
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object getAll(Continuation<? super List<BreakInfoEntry>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info", 0);
        // The second argument is true only for methods whose Callable begins its own transaction,
        // and false for the single-query reads such as this one.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<BreakInfoEntry>>() {
            @Override
            public List<BreakInfoEntry> call() {
                return queryEntries(statement, false);
            }
        }, continuation);
    }

    @Override
    public Object getAllBreakInfoWithBlock(Continuation<? super List<? extends BreakInfoWithBlock>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info", 0);
        return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(), new Callable<List<BreakInfoWithBlock>>() {
            @Override
            public List<BreakInfoWithBlock> call() {
                return queryWithBlocks(statement);
            }
        }, continuation);
    }

    @Override
    public Object getBreakInfoWithBlock(int taskId, Continuation<? super BreakInfoWithBlock> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info WHERE taskId=? ", 1);
        // Bound before execute, because the Callable only runs the already-bound query.
        statement.bindLong(1, taskId);
        return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(), new Callable<BreakInfoWithBlock>() {
            @Override
            public BreakInfoWithBlock call() {
                List<BreakInfoWithBlock> result = queryWithBlocks(statement);
                // Gives null when no row has that taskId. Otherwise it gives the first entry, with
                // its blocks attached.
                return result.isEmpty() ? null : result.get(0);
            }
        }, continuation);
    }

    @Override
    public Object getBreakpointInfo(String url, Continuation<? super List<BreakInfoEntry>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info WHERE url=? ", 1);
        // A null url binds SQL NULL, and url=NULL is never true in SQL, so that call gets an empty
        // list.
        bindString(statement, 1, url);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<BreakInfoEntry>>() {
            @Override
            public List<BreakInfoEntry> call() {
                return queryEntries(statement, false);
            }
        }, continuation);
    }

    @Override
    public Object getBreakpointInfo(int taskId, Continuation<? super BreakInfoEntry> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info WHERE taskId=?", 1);
        statement.bindLong(1, taskId);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<BreakInfoEntry>() {
            @Override
            public BreakInfoEntry call() {
                List<BreakInfoEntry> result = queryEntries(statement, true);
                // first=true stops reading after one row. Null means no row has that taskId.
                return result.isEmpty() ? null : result.get(0);
            }
        }, continuation);
    }

    @Override
    public Object getBreakpointInfo(String url, String parentPath, Continuation<? super BreakInfoEntry> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM break_info WHERE url=? AND parentFilePath=?", 2);
        bindString(statement, 1, url);
        // As with url, a null parentPath binds NULL and matches no row, so the result is null.
        bindString(statement, 2, parentPath);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<BreakInfoEntry>() {
            @Override
            public BreakInfoEntry call() {
                List<BreakInfoEntry> result = queryEntries(statement, true);
                return result.isEmpty() ? null : result.get(0);
            }
        }, continuation);
    }

    @Override
    public Object getFileName(String url, Continuation<? super String> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT fileName FROM break_info WHERE url=?", 1);
        bindString(statement, 1, url);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
            @Override
            public String call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Only the first matching row counts. Null covers both no matching row and a
                    // NULL fileName.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    // This path bypasses queryEntries, so it releases the statement itself.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertBreakpointInfo(final BreakInfoEntry breakpointInfo, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    // Returns the rowid SQLite gives the inserted row. With OR REPLACE, a clash
                    // replaces the old row rather than failing the insert.
                    long id = __insertionAdapterOfBreakInfoEntry.insertAndReturnId(breakpointInfo);
                    __db.setTransactionSuccessful();
                    return id;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final int id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before the transaction and given back in finally after endTransaction,
                // so the shared statement returns to the pool even when the delete throws.
                SupportSQLiteStatement statement = __preparedStmtOfDelete.acquire();
                statement.bindLong(1, id);
                __db.beginTransaction();
                try {
                    // Deleting a taskId that has no row simply changes nothing.
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelete.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateBreakpointInfo(final BreakInfoEntry breakpointInfo, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                __db.beginTransaction();
                try {
                    // handle gives the number of rows changed. It is 0 when no row has the entry's
                    // taskId, since UPDATE never inserts.
                    int count = __updateAdapterOfBreakInfoEntry.handle(breakpointInfo);
                    __db.setTransactionSuccessful();
                    return count;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}

/*
 * Implements FileDirtyDao on Room as three suspend calls, each passed to CoroutinesRoom.execute
 * with the caller's continuation. The insert and the delete run through entity adapters that the
 * constructor builds once. Each write also opens its own transaction around the adapter call, so a
 * statement that throws is rolled back. The read runs outside a transaction, can be cancelled with
 * its coroutine, and returns every row's taskId.
 */
package com.solmevia.sqlite.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the file_dirty table: one row per task whose file is marked dirty.
 */
public final class FileDirtyDao_Impl implements FileDirtyDao {
    private final RoomDatabase __db;
    /**
     * Built once and reused for every insert. INSERT OR REPLACE makes SQLite delete a row that
     * clashes on a unique or primary-key column and insert the new one, instead of failing.
     */
    private final EntityInsertionAdapter<FileDirtyEntry> __insertionAdapterOfFileDirtyEntry;
    private final EntityDeletionOrUpdateAdapter<FileDirtyEntry> __deletionAdapterOfFileDirtyEntry;

    public FileDirtyDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFileDirtyEntry = new EntityInsertionAdapter<FileDirtyEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `file_dirty` (`taskId`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileDirtyEntry value) {
                // Statement parameters are 1-based, so index 1 fills the single placeholder with
                // the entry's taskId.
                stmt.bindLong(1, value.getTaskId());
            }
        };
        this.__deletionAdapterOfFileDirtyEntry = new EntityDeletionOrUpdateAdapter<FileDirtyEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only taskId is compared, so an entry whose id has no row deletes nothing and
                // raises no error.
                return "DELETE FROM `file_dirty` WHERE `taskId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileDirtyEntry value) {
                stmt.bindLong(1, value.getTaskId());
            }
        };
    }

    /**
     * Empty because the only value these adapters bind is a long, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertFileDirty(final FileDirtyEntry entry, Continuation<? super Unit> continuation) {
        // The true argument asks Room to run the callable through its transaction dispatcher. The
        // suspended caller resumes with the returned Unit.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFileDirtyEntry.insert(entry);
                    // This must run before endTransaction in the finally block. If insert throws,
                    // it is skipped and endTransaction rolls the insert back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<Integer>> continuation) {
        // Acquired from Room's pool with no bind arguments. It must be released, which the finally
        // block does after the cursor closes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM file_dirty", 0);
        // The false argument runs the read outside a transaction. The cancellation signal lets a
        // cancelled coroutine stop the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // The table's only column is taskId.
                    List<Integer> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL in the column becomes a null element, and an empty table yields
                        // an empty list.
                        result.add(cursor.isNull(0) ? null : cursor.getInt(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteFileDirty(final FileDirtyEntry entry, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfFileDirtyEntry.handle(entry);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}

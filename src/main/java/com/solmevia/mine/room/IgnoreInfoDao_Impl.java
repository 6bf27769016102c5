/*
 * Implements IgnoreInfoDao on Room for the app_ignore_info table, using the Kotlin suspend
 * convention of a trailing Continuation and an Object return. Each operation wraps its work in a
 * Callable and hands it to CoroutinesRoom.execute, which suspends the caller until the database
 * work ends. Insert, update and delete each make one adapter call inside a transaction, and query
 * reads every row into IgnoreInfo objects. The constructor builds the three adapters once against
 * the same database, and every call reuses them.
 */
package com.solmevia.mine.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IgnoreInfoDao_Impl implements IgnoreInfoDao {
    /**
     * Shared by all three adapters, and used here to open transactions and run the query.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<IgnoreInfo> __deletionAdapterOfIgnoreInfo;
    private final EntityInsertionAdapter<IgnoreInfo> __insertionAdapterOfIgnoreInfo;
    private final EntityDeletionOrUpdateAdapter<IgnoreInfo> __updateAdapterOfIgnoreInfo;

    public IgnoreInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIgnoreInfo = new IgnoreInfoInsertionAdapter(__db);
        this.__deletionAdapterOfIgnoreInfo = new IgnoreInfoDeletionAdapter(__db);
        this.__updateAdapterOfIgnoreInfo = new IgnoreInfoUpdateAdapter(__db);
    }

    /**
     * Returns an empty list because the entity needs no type converters: each column is read
     * directly as an int or a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.solmevia.mine.room.IgnoreInfoDao
    public Object delete(final IgnoreInfo ignoreInfo, Continuation<? super Unit> continuation) {
        // The true argument tells Room the callable runs inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                IgnoreInfoDao_Impl.this.__db.beginTransaction();
                try {
                    IgnoreInfoDao_Impl.this.__deletionAdapterOfIgnoreInfo.handle(ignoreInfo);
                    // The transaction is marked successful only after handle returns; if handle
                    // throws, endTransaction in finally rolls the delete back and the exception
                    // reaches the caller.
                    IgnoreInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IgnoreInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.solmevia.mine.room.IgnoreInfoDao
    public Object insert(final IgnoreInfo ignoreInfo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                IgnoreInfoDao_Impl.this.__db.beginTransaction();
                try {
                    // Because the adapter uses INSERT OR ABORT, a constraint failure throws here,
                    // which skips setTransactionSuccessful so that endTransaction rolls back.
                    IgnoreInfoDao_Impl.this.__insertionAdapterOfIgnoreInfo.insert(ignoreInfo);
                    IgnoreInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IgnoreInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.solmevia.mine.room.IgnoreInfoDao
    public Object query(Continuation<? super List<IgnoreInfo>> continuation) {
        // The query has no bind arguments, hence the count 0. The statement is acquired outside
        // the callable and released in its finally block after reading.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `app_ignore_info`.`id` AS `id`, `app_ignore_info`.`app_id` AS `app_id`, `app_ignore_info`.`app_version` AS `app_version` FROM app_ignore_info", 0);
        // The false argument runs the read outside a transaction.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<IgnoreInfo>>() {
            @Override // java.util.concurrent.Callable
            public List<IgnoreInfo> call() throws Exception {
                Cursor cursor = DBUtil.query(IgnoreInfoDao_Impl.this.__db, statement, false, null);
                try {
                    // The list is presized to the row count, so an empty table yields an empty
                    // list rather than null.
                    ArrayList<IgnoreInfo> ignoreInfos = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position in SELECT order: 0 is id, 1 is app_id and 2
                        // is app_version. A SQL NULL in a string column becomes Java null.
                        ignoreInfos.add(new IgnoreInfo(cursor.getInt(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2)));
                    }
                    return ignoreInfos;
                } finally {
                    // Both steps sit in finally, so the cursor is closed and the statement
                    // released even if building a row throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override // com.solmevia.mine.room.IgnoreInfoDao
    public Object update(final IgnoreInfo ignoreInfo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                IgnoreInfoDao_Impl.this.__db.beginTransaction();
                try {
                    // Overwrites the row whose id matches. If no row matches, nothing changes; the
                    // affected count from handle is discarded, so no error is raised.
                    IgnoreInfoDao_Impl.this.__updateAdapterOfIgnoreInfo.handle(ignoreInfo);
                    IgnoreInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IgnoreInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}

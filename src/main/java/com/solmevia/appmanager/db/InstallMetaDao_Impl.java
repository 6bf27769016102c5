/*
 * Room data access for install records, matched on app_id. Reads go through __query, which turns
 * each cursor row into an InstallMetaInfo and returns either the whole list or just the first row.
 * Single-column writes go through __update, each with its own shared prepared statement, while
 * inserts go through an insertion adapter. Each DAO method hands its work to
 * CoroutinesRoom.execute and delivers the result through the continuation, and every write runs
 * inside a begun and ended transaction.
 */
package com.solmevia.appmanager.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solmevia.appstoreapi.model.Priority;
import com.solmevia.appstoreapi.model.Status;
import com.solmevia.common.bizdata.ChannelReportInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * This class implements InstallMetaDao over the install_meta_info table. The enums are stored by
 * name, the report info as JSON through a ChannelReportParamsCovert made here, so the database
 * needs no converter handed in.
 */
@SuppressWarnings("unchecked")
public final class InstallMetaDao_Impl implements InstallMetaDao {
  /**
   * This column order sets the placeholder positions used in bind: app_id is 1, install_priority
   * 5, install_status 6, app_channel 7 and channel_report_info 8.
   */
  private static final String __COLUMNS = "`app_id`,`app_icon_url`,`app_name`,`app_package_name`,`install_priority`,`install_status`,`app_channel`,`channel_report_info`";

  private final RoomDatabase __db;

  /**
   * One converter serves the whole DAO. It writes report info as JSON on insert and update, and
   * reads it back in __query.
   */
  private final ChannelReportParamsCovert __channelReportParamsCovert = new ChannelReportParamsCovert();

  private final EntityInsertionAdapter<InstallMetaInfo> __insertionAdapterOfInstallMetaInfo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReportParams;

  public InstallMetaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstallMetaInfo = new EntityInsertionAdapter<InstallMetaInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that conflicts with the inserted one is replaced, instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `install_meta_info` (" + __COLUMNS + ") VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InstallMetaInfo value) {
        statement.bindString(1, value.getAppId());
        statement.bindString(2, value.getIconUrl());
        statement.bindString(3, value.getAppName());
        statement.bindString(4, value.getAppPackageName());
        // Enums are stored by name() and read back with Status/Priority valueOf. Renaming a
        // constant therefore stops rows that hold the old name from loading.
        statement.bindString(5, value.getPriority().name());
        statement.bindString(6, value.getStatus().name());
        // Channel is bound as SQL NULL when absent, and __query turns a NULL in that column back
        // into null.
        if (value.getChannel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getChannel());
        }
        statement.bindString(8, __channelReportParamsCovert.toJson(value.getReportInfo()));
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM install_meta_info WHERE app_id=?";
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE install_meta_info SET install_status=? WHERE app_id=?";
      }
    };
    this.__preparedStmtOfUpdateReportParams = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE install_meta_info SET channel_report_info=? WHERE app_id=?";
      }
    };
  }

  @Override
  public Object queryById(final String appId, final Continuation<? super InstallMetaInfo> continuation) {
    // Passing true makes __query return one InstallMetaInfo, or null when no row matches, instead
    // of a list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM install_meta_info WHERE app_id=?", 1);
    _statement.bindString(1, appId);
    return __query(_statement, continuation, true);
  }

  @Override
  public Object queryByIds(final List<String> appIds,
      final Continuation<? super List<InstallMetaInfo>> continuation) {
    // The ids are copied into a List<String> so __inQuery can bind them. An empty list builds "in
    // ()", which SQLite accepts and which matches no row.
    final List<String> _names = new ArrayList<String>(appIds);
    return __query(__inQuery("app_id", _names), continuation, false);
  }

  @Override
  public Object queryByStatus(final List<? extends Status> status,
      final Continuation<? super List<InstallMetaInfo>> continuation) {
    // Each Status is turned into its name, the form the column stores, so two statuses bind as two
    // strings in the IN list.
    final List<String> _names = new ArrayList<String>(status.size());
    for (Status _item : status) {
      _names.add(_item.name());
    }
    return __query(__inQuery("install_status", _names), continuation, false);
  }

  @Override
  public Object queryByPriority(final Priority priority,
      final Continuation<? super List<InstallMetaInfo>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM install_meta_info WHERE install_priority=?", 1);
    _statement.bindString(1, priority.name());
    return __query(_statement, continuation, false);
  }

  @Override
  public Object queryAll(final Continuation<? super List<InstallMetaInfo>> continuation) {
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM install_meta_info", 0), continuation, false);
  }

  @Override
  public Object recordCount(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM install_meta_info", 0);
    // The cancellation signal lets Room abort the read when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) gives one row. The guard still returns 0 if the cursor somehow has none.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertOrReplace(final InstallMetaInfo info,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction executor. The explicit begin and end
    // around the insert decide whether it is kept.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInstallMetaInfo.insert(info);
          // Only reached when insert returns normally. Without this call, endTransaction rolls the
          // insert back, so a failed insert writes nothing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final String appId, final Continuation<? super Unit> continuation) {
    // Delete has no value, so passing null makes __update bind appId at index 1, its only
    // placeholder.
    return __update(__preparedStmtOfDelete, null, appId, continuation);
  }

  @Override
  public Object updateStatus(final String appId, final Status status,
      final Continuation<? super Unit> continuation) {
    return __update(__preparedStmtOfUpdateStatus, status.name(), appId, continuation);
  }

  @Override
  public Object updateReportParams(final String appId, final ChannelReportInfo reportInfo,
      final Continuation<? super Unit> continuation) {
    // The report info is serialised with the same converter that __query uses to read it back.
    return __update(__preparedStmtOfUpdateReportParams, __channelReportParamsCovert.toJson(reportInfo), appId, continuation);
  }

  /** Runs one shared statement: value (when not null) at 1, appId last. */
  private Object __update(final SharedSQLiteStatement shared, @Nullable final String value,
      final String appId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared compiled statement is handed back by release in the outer finally, even when
        // binding or the update throws.
        final SupportSQLiteStatement _stmt = shared.acquire();
        int _argIndex = 1;
        // For updateStatus, the status name binds at 1 and appId at 2. For delete, value is null
        // and appId binds at 1.
        if (value != null) {
          _stmt.bindString(_argIndex++, value);
        }
        _stmt.bindString(_argIndex, appId);
        try {
          // The transaction covers just the one update, committed only if executeUpdateDelete
          // returns without throwing.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Builds SELECT * with "column in (?,?,...)", one placeholder per value, so three ids give "in
   * (?,?,?)" bound at 1 to 3. The column name is pasted into the SQL text, while the values are
   * bound.
   */
  private RoomSQLiteQuery __inQuery(final String column, final List<String> values) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM install_meta_info WHERE ").append(column).append(" in (");
    StringUtil.appendPlaceholders(_stringBuilder, values.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), values.size());
    int _argIndex = 1;
    for (String _item : values) {
      _statement.bindString(_argIndex++, _item);
    }
    return _statement;
  }

  /** Reads every row; with single, the first row or null when there is none. */
  private Object __query(final RoomSQLiteQuery _statement, final Continuation continuation,
      final boolean single) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        // Columns are read by position, taking indexes 0 to 7 as app_id through
        // channel_report_info in the order listed in __COLUMNS.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<InstallMetaInfo> _result = new ArrayList<InstallMetaInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpChannel = _cursor.isNull(6) ? null : _cursor.getString(6);
            // A NULL report column is passed to fromJson as null rather than skipped, and whatever
            // the converter returns is stored in the record.
            final ChannelReportInfo _tmpReportInfo = __channelReportParamsCovert.fromJson(_cursor.isNull(7) ? null : _cursor.getString(7));
            _result.add(new InstallMetaInfo(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2),
                _cursor.getString(3), Priority.valueOf(_cursor.getString(4)), Status.valueOf(_cursor.getString(5)),
                _tmpChannel, _tmpReportInfo));
          }
          if (single) {
            // Every matching row is read, but a single query keeps only the first, or returns null
            // when nothing matched.
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released back to Room's pool here, so each one built by the callers
          // serves a single call.
          _statement.release();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

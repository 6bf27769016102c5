/*
 * Stores and reads rows of the install_version_info table through Room, turning each row into an
 * InstallVersionInfo and back. The constructor builds the insert adapter, the update adapter and
 * two narrow statements once, and every call reuses them against the same database. Writes run
 * through CoroutinesRoom.execute with the transaction flag set, and each one opens, marks and ends
 * its own transaction. Reads run with a cancellation signal and build objects column by column
 * from a cursor. Each method takes a Continuation and returns Object, which is the Java shape of a
 * Kotlin suspend function.
 */
package com.solmevia.appmanager.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements InstallVersionDao over one RoomDatabase. The adapter and statement fields are its
 * only state, and every method reads them without changing them.
 */
@SuppressWarnings("unchecked")
public final class InstallVersionDao_Impl implements InstallVersionDao {
  /**
   * Database that every adapter, shared statement and transaction in this class is bound to.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an insert that hits a uniqueness conflict replaces the stored row
   * instead of failing.
   */
  private final EntityInsertionAdapter<InstallVersionInfo> __insertionAdapterOfInstallVersionInfo;

  /**
   * Rewrites every column of the row whose app_id equals the object's app id.
   */
  private final EntityDeletionOrUpdateAdapter<InstallVersionInfo> __updateAdapterOfInstallVersionInfo;

  /**
   * Reusable statement that changes only apk_download_bytes. Each use must pair acquire with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadBytes;

  /**
   * Reusable delete-by-app_id statement, with the same acquire and release pairing as the
   * byte-count update.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only defines query text and binding rules here. No SQL runs until one of the DAO methods is
   * called.
   */
  public InstallVersionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstallVersionInfo = new EntityInsertionAdapter<InstallVersionInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The twelve placeholders follow this column order, and bind below fills indices 1 to 12
        // in that same order. Adding or reordering a column means changing the string and the bind
        // indices together.
        return "INSERT OR REPLACE INTO `install_version_info` (`app_id`,`app_version_code`,`app_version_name`,`apk_download_url`,`apk_total_bytes`,`apk_download_bytes`,`apk_file_hash_type`,`apk_file_hash_value`,`profile_download_url`,`profile_hash_type`,`profile_hash_value`,`version_from_detail_api`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InstallVersionInfo value) {
        // Null strings go through bindNull because Android's bindString rejects a null value. Each
        // nullable text column repeats this check.
        if (value.getAppId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getAppId());
        }
        // Version code and both byte counts come from primitive getters, so they are bound without
        // a null check.
        statement.bindLong(2, value.getAppVersionCode());
        if (value.getAppVersionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAppVersionName());
        }
        if (value.getApkDownloadUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getApkDownloadUrl());
        }
        statement.bindLong(5, value.getApkTotalBytes());
        statement.bindLong(6, value.getApkDownloadBytes());
        if (value.getApkFileHashType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getApkFileHashType());
        }
        if (value.getApkFileHashValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getApkFileHashValue());
        }
        if (value.getProfileDownloadUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getProfileDownloadUrl());
        }
        if (value.getProfileFileHashType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getProfileFileHashType());
        }
        if (value.getProfileFileHashValue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getProfileFileHashValue());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers below treat any
        // nonzero value as true.
        final int _tmp = value.getVersionFromDetailApi() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    this.__updateAdapterOfInstallVersionInfo = new EntityDeletionOrUpdateAdapter<InstallVersionInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are thirteen placeholders: twelve for the SET list and a thirteenth for the WHERE
        // clause. OR REPLACE makes a uniqueness conflict caused by the new values delete the
        // conflicting row rather than abort the update.
        return "UPDATE OR REPLACE `install_version_info` SET `app_id` = ?,`app_version_code` = ?,`app_version_name` = ?,`apk_download_url` = ?,`apk_total_bytes` = ?,`apk_download_bytes` = ?,`apk_file_hash_type` = ?,`apk_file_hash_value` = ?,`profile_download_url` = ?,`profile_hash_type` = ?,`profile_hash_value` = ?,`version_from_detail_api` = ? WHERE `app_id` = ?";
      }

      // Binds the same twelve values as the insert adapter in the same order, then binds the WHERE
      // key.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InstallVersionInfo value) {
        if (value.getAppId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getAppId());
        }
        statement.bindLong(2, value.getAppVersionCode());
        if (value.getAppVersionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAppVersionName());
        }
        if (value.getApkDownloadUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getApkDownloadUrl());
        }
        statement.bindLong(5, value.getApkTotalBytes());
        statement.bindLong(6, value.getApkDownloadBytes());
        if (value.getApkFileHashType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getApkFileHashType());
        }
        if (value.getApkFileHashValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getApkFileHashValue());
        }
        if (value.getProfileDownloadUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getProfileDownloadUrl());
        }
        if (value.getProfileFileHashType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getProfileFileHashType());
        }
        if (value.getProfileFileHashValue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getProfileFileHashValue());
        }
        final int _tmp = value.getVersionFromDetailApi() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // The app id is bound a second time at index 13 as the row key. For example, an object
        // with app id "a" rewrites only the row where app_id = 'a', and if no such row exists
        // nothing changes. A null app id gives WHERE app_id = NULL, which SQL never treats as
        // true, so no row is updated.
        if (value.getAppId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getAppId());
        }
      }
    };
    this.__preparedStmtOfUpdateDownloadBytes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only the progress column, so the URLs, hashes and version fields of the row stay
        // as they were.
        return "UPDATE install_version_info SET apk_download_bytes=? WHERE app_id=?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes the rows whose app_id equals the bound value. Binding null removes nothing,
        // because NULL never compares equal.
        return "DELETE FROM install_version_info WHERE app_id=?";
      }
    };
  }

  /**
   * The true flag tells Room the callable opens a transaction. Inside it, the transaction is
   * begun, the insert runs and the transaction is marked successful. endTransaction in finally
   * commits when it was marked and rolls back if insert threw, so a failed insert leaves no
   * partial change.
   */
  @Override
  public Object insertOrReplace(final InstallVersionInfo value,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInstallVersionInfo.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the first row whose app_id equals appId, or null when none matches. A null appId is
   * bound as NULL and so always yields null. The cancellation signal lets a cancelled coroutine
   * interrupt the running query.
   */
  @Override
  public Object queryById(final String appId, final Continuation<? super InstallVersionInfo> continuation) {
    final String _sql = "SELECT * FROM install_version_info WHERE app_id=?";
    // Takes a pooled query object with one argument slot. It must be released exactly once, which
    // the finally block below does after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks this as a read that does not need its own transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<InstallVersionInfo>() {
      @Override
      @Nullable
      public InstallVersionInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because SELECT * returns columns in table
          // order. The lookup throws if any expected column is missing, before any row is read.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_name");
          final int _cursorIndexOfApkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_download_url");
          final int _cursorIndexOfApkTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_total_bytes");
          final int _cursorIndexOfApkDownloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_download_bytes");
          final int _cursorIndexOfApkFileHashType = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_file_hash_type");
          final int _cursorIndexOfApkFileHashValue = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_file_hash_value");
          final int _cursorIndexOfProfileDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_download_url");
          final int _cursorIndexOfProfileHashType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_hash_type");
          final int _cursorIndexOfProfileHashValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_hash_value");
          final int _cursorIndexOfVersionFromDetailApi = CursorUtil.getColumnIndexOrThrow(_cursor, "version_from_detail_api");
          final InstallVersionInfo _result;
          // Only the first row is mapped. An empty result gives null, and any further rows are
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            final int _tmpAppVersionCode;
            // Version code and byte counts are read without an isNull check, because the
            // constructor takes primitives for them.
            _tmpAppVersionCode = _cursor.getInt(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            if (_cursor.isNull(_cursorIndexOfAppVersionName)) {
              _tmpAppVersionName = null;
            } else {
              _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            }
            final String _tmpApkDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfApkDownloadUrl)) {
              _tmpApkDownloadUrl = null;
            } else {
              _tmpApkDownloadUrl = _cursor.getString(_cursorIndexOfApkDownloadUrl);
            }
            final long _tmpApkTotalBytes;
            _tmpApkTotalBytes = _cursor.getLong(_cursorIndexOfApkTotalBytes);
            final long _tmpApkDownloadBytes;
            _tmpApkDownloadBytes = _cursor.getLong(_cursorIndexOfApkDownloadBytes);
            final String _tmpApkFileHashType;
            if (_cursor.isNull(_cursorIndexOfApkFileHashType)) {
              _tmpApkFileHashType = null;
            } else {
              _tmpApkFileHashType = _cursor.getString(_cursorIndexOfApkFileHashType);
            }
            final String _tmpApkFileHashValue;
            if (_cursor.isNull(_cursorIndexOfApkFileHashValue)) {
              _tmpApkFileHashValue = null;
            } else {
              _tmpApkFileHashValue = _cursor.getString(_cursorIndexOfApkFileHashValue);
            }
            final String _tmpProfileDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfProfileDownloadUrl)) {
              _tmpProfileDownloadUrl = null;
            } else {
              _tmpProfileDownloadUrl = _cursor.getString(_cursorIndexOfProfileDownloadUrl);
            }
            final String _tmpProfileHashType;
            if (_cursor.isNull(_cursorIndexOfProfileHashType)) {
              _tmpProfileHashType = null;
            } else {
              _tmpProfileHashType = _cursor.getString(_cursorIndexOfProfileHashType);
            }
            final String _tmpProfileHashValue;
            if (_cursor.isNull(_cursorIndexOfProfileHashValue)) {
              _tmpProfileHashValue = null;
            } else {
              _tmpProfileHashValue = _cursor.getString(_cursorIndexOfProfileHashValue);
            }
            final boolean _tmpVersionFromDetailApi;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfVersionFromDetailApi);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false,
            // matching what the adapters bind.
            _tmpVersionFromDetailApi = _tmp != 0;
            // The arguments follow the column order used when binding: id, version code and name,
            // APK URL, total and downloaded bytes, APK hash type and value, profile URL, hash type
            // and value, then the flag.
            _result = new InstallVersionInfo(_tmpAppId,_tmpAppVersionCode,_tmpAppVersionName,_tmpApkDownloadUrl,_tmpApkTotalBytes,_tmpApkDownloadBytes,_tmpApkFileHashType,_tmpApkFileHashValue,_tmpProfileDownloadUrl,_tmpProfileHashType,_tmpProfileHashValue,_tmpVersionFromDetailApi);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query sit in finally, so both happen even
          // when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row as a list, and an empty table gives an empty list rather than null.
   */
  @Override
  public Object queryAll(final Continuation<? super List<InstallVersionInfo>> continuation) {
    // Each column is named and aliased explicitly, so result positions are fixed from 0 to 11.
    // That lets the loop below read by constant index without name lookups.
    final String _sql = "SELECT `install_version_info`.`app_id` AS `app_id`, `install_version_info`.`app_version_code` AS `app_version_code`, `install_version_info`.`app_version_name` AS `app_version_name`, `install_version_info`.`apk_download_url` AS `apk_download_url`, `install_version_info`.`apk_total_bytes` AS `apk_total_bytes`, `install_version_info`.`apk_download_bytes` AS `apk_download_bytes`, `install_version_info`.`apk_file_hash_type` AS `apk_file_hash_type`, `install_version_info`.`apk_file_hash_value` AS `apk_file_hash_value`, `install_version_info`.`profile_download_url` AS `profile_download_url`, `install_version_info`.`profile_hash_type` AS `profile_hash_type`, `install_version_info`.`profile_hash_value` AS `profile_hash_value`, `install_version_info`.`version_from_detail_api` AS `version_from_detail_api` FROM install_version_info";
    // Zero argument slots are needed because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InstallVersionInfo>>() {
      @Override
      @NonNull
      public List<InstallVersionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presizes the list to the row count so adding rows does not grow it.
          final List<InstallVersionInfo> _result = new ArrayList<InstallVersionInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InstallVersionInfo _item;
            final String _tmpAppId;
            // Index 0 is app_id, 1 app_version_code, 2 app_version_name, 3 apk_download_url, 4 and
            // 5 the total and downloaded bytes, 6 and 7 the APK hash type and value, 8 to 10 the
            // profile URL, hash type and value, and 11 version_from_detail_api.
            if (_cursor.isNull(0)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(0);
            }
            final int _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getInt(1);
            final String _tmpAppVersionName;
            if (_cursor.isNull(2)) {
              _tmpAppVersionName = null;
            } else {
              _tmpAppVersionName = _cursor.getString(2);
            }
            final String _tmpApkDownloadUrl;
            if (_cursor.isNull(3)) {
              _tmpApkDownloadUrl = null;
            } else {
              _tmpApkDownloadUrl = _cursor.getString(3);
            }
            final long _tmpApkTotalBytes;
            _tmpApkTotalBytes = _cursor.getLong(4);
            final long _tmpApkDownloadBytes;
            _tmpApkDownloadBytes = _cursor.getLong(5);
            final String _tmpApkFileHashType;
            if (_cursor.isNull(6)) {
              _tmpApkFileHashType = null;
            } else {
              _tmpApkFileHashType = _cursor.getString(6);
            }
            final String _tmpApkFileHashValue;
            if (_cursor.isNull(7)) {
              _tmpApkFileHashValue = null;
            } else {
              _tmpApkFileHashValue = _cursor.getString(7);
            }
            final String _tmpProfileDownloadUrl;
            if (_cursor.isNull(8)) {
              _tmpProfileDownloadUrl = null;
            } else {
              _tmpProfileDownloadUrl = _cursor.getString(8);
            }
            final String _tmpProfileHashType;
            if (_cursor.isNull(9)) {
              _tmpProfileHashType = null;
            } else {
              _tmpProfileHashType = _cursor.getString(9);
            }
            final String _tmpProfileHashValue;
            if (_cursor.isNull(10)) {
              _tmpProfileHashValue = null;
            } else {
              _tmpProfileHashValue = _cursor.getString(10);
            }
            final boolean _tmpVersionFromDetailApi;
            final int _tmp;
            // Index 11 holds the flag, and nonzero means true, the same as in queryById.
            _tmp = _cursor.getInt(11);
            _tmpVersionFromDetailApi = _tmp != 0;
            _item = new InstallVersionInfo(_tmpAppId,_tmpAppVersionCode,_tmpAppVersionName,_tmpApkDownloadUrl,_tmpApkTotalBytes,_tmpApkDownloadBytes,_tmpApkFileHashType,_tmpApkFileHashValue,_tmpProfileDownloadUrl,_tmpProfileHashType,_tmpProfileHashValue,_tmpVersionFromDetailApi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the rows whose app_id appears in appIds. A null list throws NullPointerException at
   * the size call, before any query is built. Row order follows the database rather than the list,
   * and an id listed twice still yields its row once, because IN only tests membership.
   */
  @Override
  public Object queryByIds(final List<String> appIds,
      final Continuation<? super List<InstallVersionInfo>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM install_version_info WHERE app_id IN (");
    final int _inputSize = appIds.size();
    // Appends one comma-separated placeholder per id. For example, three ids give "app_id IN
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count always equals the list size, so each placeholder gets exactly one bound
    // value.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids from index 1 upward in list order. A null element is bound as NULL and matches
    // no row.
    for (String _item : appIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InstallVersionInfo>>() {
      @Override
      @NonNull
      public List<InstallVersionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are again located by name, because this query also uses SELECT *.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_name");
          final int _cursorIndexOfApkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_download_url");
          final int _cursorIndexOfApkTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_total_bytes");
          final int _cursorIndexOfApkDownloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_download_bytes");
          final int _cursorIndexOfApkFileHashType = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_file_hash_type");
          final int _cursorIndexOfApkFileHashValue = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_file_hash_value");
          final int _cursorIndexOfProfileDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_download_url");
          final int _cursorIndexOfProfileHashType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_hash_type");
          final int _cursorIndexOfProfileHashValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_hash_value");
          final int _cursorIndexOfVersionFromDetailApi = CursorUtil.getColumnIndexOrThrow(_cursor, "version_from_detail_api");
          // Builds one object per matching row, and ids with no row simply add nothing.
          final List<InstallVersionInfo> _result = new ArrayList<InstallVersionInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InstallVersionInfo _item;
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            final int _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getInt(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            if (_cursor.isNull(_cursorIndexOfAppVersionName)) {
              _tmpAppVersionName = null;
            } else {
              _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            }
            final String _tmpApkDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfApkDownloadUrl)) {
              _tmpApkDownloadUrl = null;
            } else {
              _tmpApkDownloadUrl = _cursor.getString(_cursorIndexOfApkDownloadUrl);
            }
            final long _tmpApkTotalBytes;
            _tmpApkTotalBytes = _cursor.getLong(_cursorIndexOfApkTotalBytes);
            final long _tmpApkDownloadBytes;
            _tmpApkDownloadBytes = _cursor.getLong(_cursorIndexOfApkDownloadBytes);
            final String _tmpApkFileHashType;
            if (_cursor.isNull(_cursorIndexOfApkFileHashType)) {
              _tmpApkFileHashType = null;
            } else {
              _tmpApkFileHashType = _cursor.getString(_cursorIndexOfApkFileHashType);
            }
            final String _tmpApkFileHashValue;
            if (_cursor.isNull(_cursorIndexOfApkFileHashValue)) {
              _tmpApkFileHashValue = null;
            } else {
              _tmpApkFileHashValue = _cursor.getString(_cursorIndexOfApkFileHashValue);
            }
            final String _tmpProfileDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfProfileDownloadUrl)) {
              _tmpProfileDownloadUrl = null;
            } else {
              _tmpProfileDownloadUrl = _cursor.getString(_cursorIndexOfProfileDownloadUrl);
            }
            final String _tmpProfileHashType;
            if (_cursor.isNull(_cursorIndexOfProfileHashType)) {
              _tmpProfileHashType = null;
            } else {
              _tmpProfileHashType = _cursor.getString(_cursorIndexOfProfileHashType);
            }
            final String _tmpProfileHashValue;
            if (_cursor.isNull(_cursorIndexOfProfileHashValue)) {
              _tmpProfileHashValue = null;
            } else {
              _tmpProfileHashValue = _cursor.getString(_cursorIndexOfProfileHashValue);
            }
            final boolean _tmpVersionFromDetailApi;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfVersionFromDetailApi);
            _tmpVersionFromDetailApi = _tmp != 0;
            _item = new InstallVersionInfo(_tmpAppId,_tmpAppVersionCode,_tmpAppVersionName,_tmpApkDownloadUrl,_tmpApkTotalBytes,_tmpApkDownloadBytes,_tmpApkFileHashType,_tmpApkFileHashValue,_tmpProfileDownloadUrl,_tmpProfileHashType,_tmpProfileHashValue,_tmpVersionFromDetailApi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same transaction pattern as insertOrReplace. handle binds the whole object and runs
   * the UPDATE. The count of changed rows it returns is dropped, so updating a missing row
   * finishes quietly with no error.
   */
  @Override
  public Object update(final InstallVersionInfo value, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfInstallVersionInfo.handle(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets only the downloaded byte count for one app. For example, updateDownloadBytes("a", 1024)
   * sets apk_download_bytes to 1024 on the row where app_id = 'a', and changes nothing if that row
   * is absent.
   */
  @Override
  public Object updateDownloadBytes(final String appId, final long apkDownloadBytes,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. It must be handed
        // back through release, which the finally block does after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadBytes.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, apkDownloadBytes);
        _argIndex = 2;
        if (appId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, appId);
        }
        __db.beginTransaction();
        try {
          // The number of affected rows is ignored, so the caller cannot tell whether a row
          // matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement is returned whether the update
          // succeeded or threw.
          __preparedStmtOfUpdateDownloadBytes.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes by app id inside its own transaction, using the same acquire, bind, execute and
   * release order as updateDownloadBytes. Deleting an id that has no row is not an error.
   */
  @Override
  public Object delete(final String appId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (appId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, appId);
        }
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded, so callers get Unit either way.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Lists the type converters this DAO needs. It is empty because every column is text or an
   * integer, and the one boolean is mapped inline as 1 or 0.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

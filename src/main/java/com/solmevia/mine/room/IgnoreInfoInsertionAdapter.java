/*
 * Builds and binds the INSERT statement for IgnoreInfo, filling the three placeholders with id,
 * app_id and app_version in that order.
 */
package com.solmevia.mine.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class IgnoreInfoInsertionAdapter extends EntityInsertionAdapter<IgnoreInfo> {
    public IgnoreInfoInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so getID 0 binds as NULL while 7 stays 7. OR
        // ABORT makes a constraint violation such as a duplicate id fail the statement.
        return "INSERT OR ABORT INTO `app_ignore_info` (`id`,`app_id`,`app_version`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, IgnoreInfo ignoreInfo) {
        supportSQLiteStatement.bindLong(1, ignoreInfo.getID());
        // A null string is bound with bindNull, because bindString does not accept null.
        if (ignoreInfo.getAppID() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, ignoreInfo.getAppID());
        }
        if (ignoreInfo.getAppVersion() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, ignoreInfo.getAppVersion());
        }
    }
}

/*
 * Builds and binds the UPDATE statement that overwrites every column of the app_ignore_info row
 * whose id equals the object's id.
 */
package com.solmevia.mine.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class IgnoreInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<IgnoreInfo> {
    public IgnoreInfoUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // There are four placeholders: the first three take the new values and the fourth selects
        // the row, so id is bound twice.
        return "UPDATE OR ABORT `app_ignore_info` SET `id` = ?,`app_id` = ?,`app_version` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, IgnoreInfo ignoreInfo) {
        supportSQLiteStatement.bindLong(1, ignoreInfo.getID());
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
        // The WHERE key is the same id that SET writes, so the id column never changes. For
        // example, id 5 gives SET id = 5 … WHERE id = 5.
        supportSQLiteStatement.bindLong(4, ignoreInfo.getID());
    }
}

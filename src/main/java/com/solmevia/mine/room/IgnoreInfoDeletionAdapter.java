/*
 * Deletes the app_ignore_info row whose id equals the object's id. Only getID is bound, so the
 * object's app_id and app_version do not affect which row is removed.
 */
package com.solmevia.mine.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class IgnoreInfoDeletionAdapter extends EntityDeletionOrUpdateAdapter<IgnoreInfo> {
    public IgnoreInfoDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM `app_ignore_info` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, IgnoreInfo ignoreInfo) {
        supportSQLiteStatement.bindLong(1, ignoreInfo.getID());
    }
}

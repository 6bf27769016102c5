/*
 * Upgrades schema version 2 to 3 by adding three columns to existing tables, keeping their rows;
 * no post-migrate hook runs.
 */
package com.solmevia.appmanager.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppManagerDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppManagerDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `install_meta_info` ADD COLUMN `app_channel` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `install_meta_info` ADD COLUMN `channel_report_info` TEXT DEFAULT NULL");
    // A NOT NULL column added to a table that has rows needs a DEFAULT, so existing rows get 0.
    db.execSQL("ALTER TABLE `install_version_info` ADD COLUMN `version_from_detail_api` INTEGER NOT NULL DEFAULT 0");
  }
}

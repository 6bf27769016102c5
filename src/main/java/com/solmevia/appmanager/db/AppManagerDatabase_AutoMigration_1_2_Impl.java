/*
 * Upgrades the database from schema version 1 to 2. It drops install_task_record, creates the
 * install_meta_info and install_version_info tables, each keyed by app_id, and then runs the
 * post-migrate hook of AppManagerDatabase.AutoMigrationSpec_1_2.
 */
package com.solmevia.appmanager.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppManagerDatabase_AutoMigration_1_2_Impl extends Migration {
  private final AutoMigrationSpec callback = new AppManagerDatabase.AutoMigrationSpec_1_2();

  public AppManagerDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // The rows of install_task_record are not copied into the tables created below.
    db.execSQL("DROP TABLE `install_task_record`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `install_meta_info` (`app_id` TEXT NOT NULL, `app_icon_url` TEXT NOT NULL, `app_name` TEXT NOT NULL, `app_package_name` TEXT NOT NULL, `install_priority` TEXT NOT NULL, `install_status` TEXT NOT NULL, PRIMARY KEY(`app_id`))");
    // The three profile_* columns are the only nullable ones; every APK field must be present.
    db.execSQL("CREATE TABLE IF NOT EXISTS `install_version_info` (`app_id` TEXT NOT NULL, `app_version_code` INTEGER NOT NULL, `app_version_name` TEXT NOT NULL, `apk_download_url` TEXT NOT NULL, `apk_total_bytes` INTEGER NOT NULL, `apk_download_bytes` INTEGER NOT NULL, `apk_file_hash_type` TEXT NOT NULL, `apk_file_hash_value` TEXT NOT NULL, `profile_download_url` TEXT, `profile_hash_type` TEXT, `profile_hash_value` TEXT, PRIMARY KEY(`app_id`))");
    // This runs after every schema statement, so the hook sees the finished version-2 tables.
    callback.onPostMigrate(db);
  }
}

/*
 * Upgrades schema version 3 to 4 by dropping app_category_info, then runs the post-migrate hook of
 * AppManagerDatabase.AutoMigrationSpec_3_4.
 */
package com.solmevia.appmanager.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppManagerDatabase_AutoMigration_3_4_Impl extends Migration {
  private final AutoMigrationSpec callback = new AppManagerDatabase.AutoMigrationSpec_3_4();

  public AppManagerDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE `app_category_info`");
    // This is called after the drop, so the hook sees the version-4 schema.
    callback.onPostMigrate(db);
  }
}

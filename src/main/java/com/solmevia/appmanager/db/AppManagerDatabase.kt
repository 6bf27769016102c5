/*
 * Declares a Room database at schema version 4 that holds the InstallMetaInfo and
 * InstallVersionInfo tables and gives one DAO for each. The companion shares a single instance,
 * built lazily on the file app_manager.db. Auto-migrations carry older schemas forward and drop
 * two tables along the way.
 */
package com.solmevia.appmanager.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec

import com.solmevia.common.util.AppUtil

@Database(
  entities = [InstallMetaInfo::class, InstallVersionInfo::class],
  version = 4,
  exportSchema = true,
  autoMigrations = [
    AutoMigration(from = 1, to = 2, spec = AppManagerDatabase.AutoMigrationSpec_1_2::class),
    AutoMigration(from = 2, to = 3),
    AutoMigration(from = 3, to = 4, spec = AppManagerDatabase.AutoMigrationSpec_3_4::class),
  ]
)
@TypeConverters(ChannelReportParamsCovert::class)
abstract class AppManagerDatabase : RoomDatabase() {

  abstract fun metaInfoDao(): InstallMetaDao

  abstract fun versionInfoDao(): InstallVersionDao

  companion object {
    /**
     * Built on first access under lazy's default synchronized mode, using AppUtil.context. The
     * destructive fallback recreates the tables, losing their rows, when no migration path exists
     * for the version on disk.
     */
    val INSTANCE: AppManagerDatabase by lazy {
      Room.databaseBuilder(
          AppUtil.context,
          AppManagerDatabase::class.java,
          "app_manager.db"
        )
        .fallbackToDestructiveMigration()
        .build()
    }
  }

  /**
   * Drops this table during the 1→2 step. The 3→4 spec below drops app_category_info in the same
   * way.
   */
  @DeleteTable(tableName = "install_task_record")
  class AutoMigrationSpec_1_2 : AutoMigrationSpec

  @DeleteTable(tableName = "app_category_info")
  class AutoMigrationSpec_3_4 : AutoMigrationSpec
}

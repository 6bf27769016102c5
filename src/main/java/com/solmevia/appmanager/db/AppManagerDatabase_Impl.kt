/*
 * Concrete Room database behind AppManagerDatabase. It builds the SQLite open helper, whose
 * callback creates, drops, validates and opens the two tables. It also creates one DAO
 * implementation of each kind on demand and lists the auto-migrations and type converters that
 * Room must wire in. On open, RoomOpenHelper checks the identity hash stored in room_master_table
 * against the hashes given here, and onValidateSchema checks each table's columns against the
 * expected definitions. Registered callbacks are passed along on create, on open and on
 * destructive migration.
 */
package com.solmevia.appmanager.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("ClassName", "CAST_NEVER_SUCCEEDS")
internal class AppManagerDatabase_Impl : AppManagerDatabase() {
  /**
   * Each DAO is created on the first call to its accessor and reused after that. Lazy's
   * synchronized default means concurrent first calls still get one instance.
   */
  private val _installMetaDao: Lazy<InstallMetaDao> = lazy {
      InstallMetaDao_Impl(this) }

  private val _installVersionDao: Lazy<InstallVersionDao> = lazy {
      InstallVersionDao_Impl(this) }

  /**
   * Watches the two tables so observers hear about writes; the two empty maps mean there are no
   * shadow tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
      mapOf(), mapOf(), "install_meta_info", "install_version_info")

  /**
   * Wraps the config's open helper factory with a callback that drives create, migrate, validate
   * and open.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
      // The current and legacy identity hashes passed at the end of this call are what
      // RoomOpenHelper accepts as the stored hash.
      val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
          RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // The primary key is app_id, and app_channel and channel_report_info are the only nullable
        // columns. IF NOT EXISTS lets the statement run even when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `install_meta_info` (`app_id` TEXT NOT NULL, `app_icon_url` TEXT NOT NULL, `app_name` TEXT NOT NULL, `app_package_name` TEXT NOT NULL, `install_priority` TEXT NOT NULL, `install_status` TEXT NOT NULL, `app_channel` TEXT, `channel_report_info` TEXT, PRIMARY KEY(`app_id`))")
        // DEFAULT 0 lets inserts that omit version_from_detail_api still satisfy NOT NULL. It must
        // match the default "0" that onValidateSchema expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `install_version_info` (`app_id` TEXT NOT NULL, `app_version_code` INTEGER NOT NULL, `app_version_name` TEXT NOT NULL, `apk_download_url` TEXT NOT NULL, `apk_total_bytes` INTEGER NOT NULL, `apk_download_bytes` INTEGER NOT NULL, `apk_file_hash_type` TEXT NOT NULL, `apk_file_hash_value` TEXT NOT NULL, `profile_download_url` TEXT, `profile_hash_type` TEXT, `profile_hash_value` TEXT, `version_from_detail_api` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`app_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity hash in a fixed row, which RoomOpenHelper compares on later
        // opens to detect a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '470fde5ec4320520c13f0aface35f956')")
      }

      // Used for destructive migration: drops both tables, then calls onDestructiveMigration on
      // each registered callback.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `install_meta_info`")
        db.execSQL("DROP TABLE IF EXISTS `install_version_info`")
        if (mCallbacks != null) {
          mCallbacks!!.forEach {
            it.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          mCallbacks!!.forEach {
            it.onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set and the invalidation tracker is set up before user onOpen callbacks
        // run, so those callbacks see a ready database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          mCallbacks!!.forEach {
            it.onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears any FTS content-sync triggers before migration steps run.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected TableInfo for each table and compares it with what is read from the
      // live database. The first mismatch returns a failed result that shows both the expected and
      // the found definitions, and Room then raises an error.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsInstallMetaInfo: HashMap<String, TableInfo.Column> = HashMap(8)
        // Column arguments are name, SQL type, NOT NULL, position in the primary key (1 for the
        // first key column, 0 for a non-key column), default value, and where the definition came
        // from.
        _columnsInstallMetaInfo.put("app_id", TableInfo.Column("app_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("app_icon_url", TableInfo.Column("app_icon_url", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("app_name", TableInfo.Column("app_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("app_package_name", TableInfo.Column("app_package_name", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("install_priority", TableInfo.Column("install_priority", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("install_status", TableInfo.Column("install_status", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("app_channel", TableInfo.Column("app_channel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallMetaInfo.put("channel_report_info", TableInfo.Column("channel_report_info",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // There are no foreign keys or indices, so the live table must have none either for the
        // two to be equal.
        val _foreignKeysInstallMetaInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesInstallMetaInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoInstallMetaInfo: TableInfo = TableInfo("install_meta_info", _columnsInstallMetaInfo,
            _foreignKeysInstallMetaInfo, _indicesInstallMetaInfo)
        // equals compares columns, foreign keys and indices, so any column that was added, removed
        // or retyped fails validation.
        val _existingInstallMetaInfo: TableInfo = read(db, "install_meta_info")
        if (!_infoInstallMetaInfo.equals(_existingInstallMetaInfo)) {
          return RoomOpenHelper.ValidationResult(false, """
              |install_meta_info(com.solmevia.appmanager.db.InstallMetaInfo).
              | Expected:
              |""".trimMargin() + _infoInstallMetaInfo + """
              |
              | Found:
              |""".trimMargin() + _existingInstallMetaInfo)
        }
        val _columnsInstallVersionInfo: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsInstallVersionInfo.put("app_id", TableInfo.Column("app_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("app_version_code", TableInfo.Column("app_version_code",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("app_version_name", TableInfo.Column("app_version_name",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("apk_download_url", TableInfo.Column("apk_download_url",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("apk_total_bytes", TableInfo.Column("apk_total_bytes",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("apk_download_bytes", TableInfo.Column("apk_download_bytes",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("apk_file_hash_type", TableInfo.Column("apk_file_hash_type",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("apk_file_hash_value", TableInfo.Column("apk_file_hash_value",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("profile_download_url", TableInfo.Column("profile_download_url",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("profile_hash_type", TableInfo.Column("profile_hash_type",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInstallVersionInfo.put("profile_hash_value", TableInfo.Column("profile_hash_value",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default "0" must match the DEFAULT 0 in CREATE TABLE, or validation fails.
        _columnsInstallVersionInfo.put("version_from_detail_api",
            TableInfo.Column("version_from_detail_api", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInstallVersionInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesInstallVersionInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoInstallVersionInfo: TableInfo = TableInfo("install_version_info",
            _columnsInstallVersionInfo, _foreignKeysInstallVersionInfo, _indicesInstallVersionInfo)
        val _existingInstallVersionInfo: TableInfo = read(db, "install_version_info")
        if (!_infoInstallVersionInfo.equals(_existingInstallVersionInfo)) {
          return RoomOpenHelper.ValidationResult(false, """
              |install_version_info(com.solmevia.appmanager.db.InstallVersionInfo).
              | Expected:
              |""".trimMargin() + _infoInstallVersionInfo + """
              |
              | Found:
              |""".trimMargin() + _existingInstallVersionInfo)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "470fde5ec4320520c13f0aface35f956", "bad1cd3c40eb12f3649087b424135e61")
      // Opens the database file named in config with the callback above, and the factory from
      // config supplies the actual helper.
      val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
          SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
          .callback(_openCallback).build()
      return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * that every required converter was supplied.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
      val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
      _typeConvertersMap.put(InstallMetaDao::class.java, InstallMetaDao_Impl.getRequiredConverters())
      _typeConvertersMap.put(InstallVersionDao::class.java,
          InstallVersionDao_Impl.getRequiredConverters())
      return _typeConvertersMap
  }

  /**
   * Must run off the main thread. It deletes every row from both tables in one transaction and
   * keeps the tables themselves.
   */
  override fun clearAllTables() {
      super.assertNotMainThread()
      val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
      try {
          super.beginTransaction()
          _db.execSQL("DELETE FROM `install_meta_info`")
          _db.execSQL("DELETE FROM `install_version_info`")
          super.setTransactionSuccessful()
      } finally {
          // Runs even if a delete threw; without setTransactionSuccessful the deletes are rolled
          // back.
          super.endTransaction()
          // A full WAL checkpoint followed by VACUUM gives freed pages back to the file system.
          // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to
          // vacuum inside one.
          _db.query("PRAGMA wal_checkpoint(FULL)").close()
          if (!_db.inTransaction()) {
              _db.execSQL("VACUUM")
          }
      }
  }

  /**
   * Returns the 1→2, 2→3 and 3→4 steps, which Room chains to bring any older version up to 4. A
   * version with no path falls back to the destructive migration set in the builder.
   */
  override fun getAutoMigrations(
      autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
  ): List<Migration> {
      val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
      _autoMigrations.add(AppManagerDatabase_AutoMigration_1_2_Impl())
      _autoMigrations.add(AppManagerDatabase_AutoMigration_2_3_Impl())
      _autoMigrations.add(AppManagerDatabase_AutoMigration_3_4_Impl())
      return _autoMigrations
  }

  /**
   * An empty set, so the builder does not have to supply any AutoMigrationSpec instances.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
      return HashSet()
  }

  /**
   * Returns the same cached DAO on every call.
   */
  override fun metaInfoDao(): InstallMetaDao = _installMetaDao.value

  override fun versionInfoDao(): InstallVersionDao = _installVersionDao.value
}

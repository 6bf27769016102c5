/*
 * Supplies the concrete Room wiring behind SettingsDataBase. Room calls createOpenHelper and
 * createInvalidationTracker while building the database, and the delegate's callbacks then create,
 * drop, validate or open the app_ignore_info table as SQLite needs. onOpen stores the connection
 * before any query can run, and ignoreInfoDao hands out one shared DAO.
 */
package com.solmevia.mine.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays

@Suppress("UNCHECKED_CAST")
class SettingsDataBase_Impl : SettingsDataBase() {
    @Volatile
    private var _ignoreInfoDao: IgnoreInfoDao? = null

    /**
     * Registers app_ignore_info as the only observed table, with no shadow tables or views, so
     * writes to it notify observers.
     */
    public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        HashMap(0),
        HashMap(0),
        "app_ignore_info"
    )

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback =
            RoomOpenHelper(config, object : RoomOpenHelper.Delegate(DB_VERSION) {
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // These column types and nullability flags must agree with what
                    // onValidateSchema expects, or a later validation fails.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `app_ignore_info` " +
                            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`app_id` TEXT, " +
                            "`app_version` TEXT)")
                    // room_master_table stores the schema identity hash, which the open helper
                    // compares with the hashes passed below when the file is opened.
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9374ebe6404ccf312270891860c35d9')")
                }

                // Runs on a destructive fallback; once the table is dropped, each registered
                // callback is told through onDestructiveMigration.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `app_ignore_info`")
                    if (mCallbacks != null) {
                        for (_i in mCallbacks!!.indices) {
                            mCallbacks!![_i].onDestructiveMigration(db)
                        }
                    }
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    if (mCallbacks != null) {
                        for (_i in mCallbacks!!.indices) {
                            mCallbacks!![_i].onCreate(db)
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // The connection and invalidation tracking are set up before user onOpen
                    // callbacks run, so those callbacks can already query the database.
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    if (mCallbacks != null) {
                        for (_i in mCallbacks!!.indices) {
                            mCallbacks!![_i].onOpen(db)
                        }
                    }
                }

                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(db)
                }

                override fun onPostMigrate(db: SupportSQLiteDatabase) {
                }

                // Builds the expected table layout: id as the sole primary-key column, the two
                // nullable text columns, and no foreign keys or indices. It then compares that
                // layout with TableInfo.read on the file.
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    val _columnsIgnoreInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                    _columnsIgnoreInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIgnoreInfo.put("app_id", TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIgnoreInfo.put("app_version", TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysIgnoreInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesIgnoreInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                    val _infoIgnoreInfo: TableInfo = TableInfo("app_ignore_info", _columnsIgnoreInfo,
                            _foreignKeysIgnoreInfo, _indicesIgnoreInfo)
                    val _existingIgnoreInfo: TableInfo = TableInfo.read(db, "app_ignore_info")
                    // On a mismatch the message lists the expected and found layouts, and the open
                    // helper rejects the database.
                    if (!_infoIgnoreInfo.equals(_existingIgnoreInfo)) {
                        return RoomOpenHelper.ValidationResult(false, "app_ignore_info(com.solmevia.mine.room.IgnoreInfo).\n" +
                                " Expected:\n" + _infoIgnoreInfo + "\n" +
                                " Found:\n" + _existingIgnoreInfo)
                    }
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            }, "f9374ebe6404ccf312270891860c35d9", "5101828023178e0c89f9c685a14c57d7")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val __typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        __typeConvertersMap.put(IgnoreInfoDao::class.java, IgnoreInfoDao_Impl.getRequiredConverters())
        return __typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
    List<Migration> {
        return Arrays.asList()
    }

    /**
     * Double-checked locking: the fast path returns an existing DAO without locking, and the
     * recheck inside synchronized stops two threads from each creating one.
     */
    override fun ignoreInfoDao(): IgnoreInfoDao {
        if (_ignoreInfoDao != null) {
            return _ignoreInfoDao as IgnoreInfoDao
        }
        synchronized(this) {
            if (_ignoreInfoDao == null) {
                _ignoreInfoDao = IgnoreInfoDao_Impl(this)
            }
            return _ignoreInfoDao as IgnoreInfoDao
        }
    }

    override fun clearAllTables() {
        // Rejects main-thread calls, since the delete, checkpoint and VACUUM below all do disk
        // work.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `app_ignore_info`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    companion object {
        const val DB_VERSION = 1
    }
}

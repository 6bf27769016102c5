/*
 * Concrete Room database behind DownloadDatabase: it tells Room how to create, drop and check the
 * three tables block_info, break_info and file_dirty, and hands out one lazily built DAO per
 * table. createOpenHelper wires a RoomOpenHelper delegate whose callbacks run in Room's open
 * sequence: tables are created or migrated, the schema is compared against the entity definitions,
 * and onOpen then enables foreign keys. Only then do the cascades from break_info to block_info
 * and file_dirty take effect. The invalidation tracker watches the same three tables, and
 * clearAllTables empties them in one transaction before compacting the file.
 */
package com.solmevia.sqlite.core

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays

class DownloadDatabase_Impl : DownloadDatabase() {
    @Volatile
    private var _blockInfoEntryDao: BlockInfoEntryDao? = null

    @Volatile
    private var _breakInfoEntryDao: BreakInfoEntryDao? = null

    @Volatile
    private var _fileDirtyDao: FileDirtyDao? = null

    /**
     * Room calls this while building the database. It wraps the schema callbacks below in a
     * RoomOpenHelper, then asks the configured factory for the SQLite helper that owns the actual
     * connection, using the configured name and context.
     */
    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
            object : RoomOpenHelper.Delegate(2) {
                // Runs only for a brand-new database file. block_info declares its foreign key to
                // break_info before break_info exists, which SQLite accepts because references are
                // resolved when rows are written, not when tables are created. Each statement must
                // stay identical to the expected TableInfo in onValidateSchema.
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `block_info` (`taskId` INTEGER NOT NULL, `blockId` INTEGER NOT NULL, `startOffset` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, PRIMARY KEY(`taskId`, `blockId`), FOREIGN KEY(`taskId`) REFERENCES `break_info`(`taskId`) ON UPDATE CASCADE ON DELETE CASCADE )")
                    db.execSQL("CREATE TABLE IF NOT EXISTS `break_info` (`taskId` INTEGER NOT NULL, `url` TEXT, `etag` TEXT, `parentFilePath` TEXT, `taskOnlyProvidedParentPath` INTEGER NOT NULL, `chunked` INTEGER NOT NULL, `fileName` TEXT, `isSupportBreak` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, PRIMARY KEY(`taskId`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS `file_dirty` (`taskId` INTEGER NOT NULL, PRIMARY KEY(`taskId`), FOREIGN KEY(`taskId`) REFERENCES `break_info`(`taskId`) ON UPDATE CASCADE ON DELETE CASCADE )")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // Stores the same identity hash string that is passed to RoomOpenHelper below.
                    // On later opens the stored value and the expected value are compared and must
                    // agree.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e248f0c4d7a154942dc9bcfe4e26af93')")
                }

                // Used when Room rebuilds the schema destructively. It drops every table, then
                // calls onDestructiveMigration on each registered callback.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `block_info`")
                    db.execSQL("DROP TABLE IF EXISTS `break_info`")
                    db.execSQL("DROP TABLE IF EXISTS `file_dirty`")
                    // mCallbacks is nullable, so every callback loop in this delegate is guarded
                    // by a null check.
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (_i: Int in _callbacks.indices) {
                            _callbacks[_i].onDestructiveMigration(db)
                        }
                    }
                }

                // Forwards creation of a new database to registered callbacks; by this point the
                // tables already exist.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (_i: Int in _callbacks.indices) {
                            _callbacks[_i].onCreate(db)
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // Stores the open connection on RoomDatabase before any callback below can use
                    // it.
                    mDatabase = db
                    db.execSQL("PRAGMA foreign_keys = ON")
                    // Sets up change tracking on this connection, so that writes to the tables
                    // listed in createInvalidationTracker reach Room's observers.
                    internalInitInvalidationTracker(db)
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (_i: Int in _callbacks.indices) {
                            _callbacks[_i].onOpen(db)
                        }
                    }
                }

                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    // Removes FTS synchronisation triggers before migrations run; the schema here
                    // declares no FTS tables.
                    dropFtsSyncTriggers(db)
                }

                override fun onPostMigrate(db: SupportSQLiteDatabase) {
                }

                // Compares the live schema with the schema the entities describe, table by table.
                // It returns on the first mismatch with a message showing both the expected and
                // the found layout, and reports success only when all three tables match.
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    val _columnsBlockInfo: HashMap<String, TableInfo.Column> = HashMap<String,
                            TableInfo.Column>(5)
                    // Column arguments are name, SQL type, NOT NULL flag and position in the
                    // primary key, where 0 means not part of the key. Here taskId is position 1
                    // and blockId position 2, mirroring PRIMARY KEY(taskId, blockId).
                    _columnsBlockInfo.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBlockInfo.put("blockId", TableInfo.Column("blockId", "INTEGER", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBlockInfo.put("startOffset", TableInfo.Column("startOffset", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBlockInfo.put("contentLength", TableInfo.Column("contentLength",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBlockInfo.put("currentOffset", TableInfo.Column("currentOffset",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysBlockInfo: HashSet<TableInfo.ForeignKey> =
                        HashSet<TableInfo.ForeignKey>(1)
                    // Expected foreign key: taskId references break_info.taskId with CASCADE on
                    // both delete and update, the same rule the CREATE statement declares.
                    _foreignKeysBlockInfo.add(TableInfo.ForeignKey("break_info", "CASCADE",
                        "CASCADE", Arrays.asList<String>("taskId"), Arrays.asList<String>("taskId")))
                    val _indicesBlockInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                    val _infoBlockInfo: TableInfo = TableInfo("block_info", _columnsBlockInfo,
                        _foreignKeysBlockInfo, _indicesBlockInfo)
                    // Reads the table's actual columns, foreign keys and indices from the open
                    // database, for comparison with the expected info built above.
                    val _existingBlockInfo: TableInfo = TableInfo.read(db, "block_info")
                    if (!_infoBlockInfo.equals(_existingBlockInfo)) {
                        return RoomOpenHelper.ValidationResult(false,
                            "block_info(com.solmevia.sqlite.core.BlockInfoEntry).\n"
                                    + " Expected:\n" + _infoBlockInfo + "\n" + " Found:\n"
                                    + _existingBlockInfo)
                    }
                    val _columnsBreakInfo: HashMap<String, TableInfo.Column> = HashMap<String,
                            TableInfo.Column>(10)
                    // In break_info, taskId alone is the key. url, etag, parentFilePath and
                    // fileName are the only nullable columns, matching the String? fields of
                    // BreakInfoEntry, while Boolean fields are NOT NULL INTEGER.
                    _columnsBreakInfo.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("etag", TableInfo.Column("etag", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("parentFilePath", TableInfo.Column("parentFilePath",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("taskOnlyProvidedParentPath",
                        TableInfo.Column("taskOnlyProvidedParentPath", "INTEGER", true, 0, null,
                            TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("chunked", TableInfo.Column("chunked", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("isSupportBreak", TableInfo.Column("isSupportBreak",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("downloadStatus", TableInfo.Column("downloadStatus",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBreakInfo.put("totalLength", TableInfo.Column("totalLength", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // break_info references no other table, so its expected foreign-key set is
                    // empty.
                    val _foreignKeysBreakInfo: HashSet<TableInfo.ForeignKey> =
                        HashSet<TableInfo.ForeignKey>(0)
                    val _indicesBreakInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                    val _infoBreakInfo: TableInfo = TableInfo("break_info", _columnsBreakInfo,
                        _foreignKeysBreakInfo, _indicesBreakInfo)
                    val _existingBreakInfo: TableInfo = TableInfo.read(db, "break_info")
                    if (!_infoBreakInfo.equals(_existingBreakInfo)) {
                        return RoomOpenHelper.ValidationResult(false,
                            "break_info(com.solmevia.sqlite.core.BreakInfoEntry).\n"
                                    + " Expected:\n" + _infoBreakInfo + "\n" + " Found:\n"
                                    + _existingBreakInfo)
                    }
                    val _columnsFileDirty: HashMap<String, TableInfo.Column> = HashMap<String,
                            TableInfo.Column>(1)
                    // file_dirty has a single column, taskId, which is both its key and its link
                    // to break_info.
                    _columnsFileDirty.put("taskId", TableInfo.Column("taskId", "INTEGER", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysFileDirty: HashSet<TableInfo.ForeignKey> =
                        HashSet<TableInfo.ForeignKey>(1)
                    _foreignKeysFileDirty.add(TableInfo.ForeignKey("break_info", "CASCADE",
                        "CASCADE", Arrays.asList<String>("taskId"), Arrays.asList<String>("taskId")))
                    val _indicesFileDirty: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                    val _infoFileDirty: TableInfo = TableInfo("file_dirty", _columnsFileDirty,
                        _foreignKeysFileDirty, _indicesFileDirty)
                    val _existingFileDirty: TableInfo = TableInfo.read(db, "file_dirty")
                    if (!_infoFileDirty.equals(_existingFileDirty)) {
                        return RoomOpenHelper.ValidationResult(false,
                            "file_dirty(com.solmevia.sqlite.core.FileDirtyEntry).\n"
                                    + " Expected:\n" + _infoFileDirty + "\n" + " Found:\n"
                                    + _existingFileDirty)
                    }
                    // Reached only when all three tables matched their expected layout.
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            }, "e248f0c4d7a154942dc9bcfe4e26af93", "20efad852b748dbf33ea74c31c406b60")
        // Attaches the open callback built above to the helper configuration; the factory from the
        // Room configuration decides how the file is opened.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Registers the three table names with the tracker, so queries and observers on them can be
     * invalidated after writes; there are no shadow tables or views to map.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "block_info", "break_info",
            "file_dirty")
    }

    /**
     * Deletes every row from all three tables in one transaction, then checkpoints the write-ahead
     * log and vacuums to shrink the file.
     */
    public override fun clearAllTables() {
        // Refuses to run on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // Postpones foreign-key checks until commit, so the delete order does not matter even
            // though block_info and file_dirty reference break_info. By commit all three tables
            // are empty, so no violation remains.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            _db.execSQL("DELETE FROM `block_info`")
            _db.execSQL("DELETE FROM `break_info`")
            _db.execSQL("DELETE FROM `file_dirty`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs even when the transaction failed; a FULL checkpoint copies logged pages back
            // into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
            // transaction, the inner endTransaction leaves that transaction open and compaction is
            // skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No automatic migrations are declared, so Room receives an empty list.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
                AutoMigrationSpec>):
            List<Migration> {
        return ArrayList<Migration>()
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports needing, so Room
     * can check at build time that they were supplied.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
                List<Class<*>>>()
        _typeConvertersMap.put(BlockInfoEntryDao::class.java,
            BlockInfoEntryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BreakInfoEntryDao::class.java,
            BreakInfoEntryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FileDirtyDao::class.java,
            FileDirtyDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Double-checked lazy creation. The first test avoids locking once the DAO exists, and the
     * second, under the database lock, stops two threads that both saw null from building separate
     * instances. Every later call returns the same BlockInfoEntryDao_Impl.
     */
    public override fun blockInfoDao(): BlockInfoEntryDao {
        if (_blockInfoEntryDao != null) {
            return _blockInfoEntryDao!!
        } else {
            synchronized(this) {
                if (_blockInfoEntryDao == null) {
                    _blockInfoEntryDao = BlockInfoEntryDao_Impl(this)
                }
                return _blockInfoEntryDao!!
            }
        }
    }

    /**
     * Same double-checked pattern as blockInfoDao, for the break_info DAO.
     */
    public override fun breakInfoDao(): BreakInfoEntryDao {
        if (_breakInfoEntryDao != null) {
            return _breakInfoEntryDao!!
        } else {
            synchronized(this) {
                if (_breakInfoEntryDao == null) {
                    _breakInfoEntryDao = BreakInfoEntryDao_Impl(this)
                }
                return _breakInfoEntryDao!!
            }
        }
    }

    /**
     * Same double-checked pattern as blockInfoDao, for the file_dirty DAO.
     */
    public override fun fileDirtyDao(): FileDirtyDao {
        if (_fileDirtyDao != null) {
            return _fileDirtyDao!!
        } else {
            synchronized(this) {
                if (_fileDirtyDao == null) {
                    _fileDirtyDao = FileDirtyDao_Impl(this)
                }
                return _fileDirtyDao!!
            }
        }
    }
}

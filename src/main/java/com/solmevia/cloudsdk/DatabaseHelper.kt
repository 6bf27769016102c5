/*
 * Reads and writes an app's cloud-sync settings through a content provider at the
 * com.solmevia.cloud.config authority, using three tables addressed by URI: base config keyed by
 * package, per-table sync config keyed by package and table name, and mapping config. Each query
 * method turns cursor rows into an entity; a missing column is logged and replaced by a default
 * value rather than failing. Each update method returns true only when the provider reports at
 * least one changed row. The default pair_config table is inserted only after a query finds no
 * existing entry for it.
 */
package com.solmevia.cloudsdk

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloud.common.entity.database.SyncMappingConfig
import com.solmevia.skylog.SkyLog

/**
 * Stateless holder of the provider's paths and helper calls, so every method needs a Context to
 * reach the ContentResolver.
 */
object DatabaseHelper {
    const val AUTHORITIES = "com.solmevia.cloud.config"
    const val BASE_CONFIG_PATH = "base_config"
    const val DATABASE_CONFIG_PATH = "database_config"
    const val DATABASE_MAPPING_CONFIG_PATH = "database_mapping_config"
    const val BASE_CONFIG_URI = "content://$AUTHORITIES/$BASE_CONFIG_PATH"
    const val DATABASE_CONFIG_URI = "content://$AUTHORITIES/$DATABASE_CONFIG_PATH"
    const val DATABASE_MAPPING_CONFIG_URI = "content://$AUTHORITIES/$DATABASE_MAPPING_CONFIG_PATH"

    /**
     * 这个会查出注册的同步表中包含的属性
     */
    fun queryDatabaseConfig(context: Context, packageName: String, tableName: String): SyncConfig? {
        var res: SyncConfig? = null
        context.contentResolver.query(
            Uri.parse(DATABASE_CONFIG_URI),
            null,
            null,
            arrayOf(packageName, tableName),
            null,
            null
        )?.use {
            // Every row overwrites res, so with several rows the last one wins; a null or empty
            // cursor leaves the result null.
            while (it.moveToNext()) {
                // Missing columns fall back to "" or 0, so a row from an older schema still builds
                // a SyncConfig instead of throwing.
                val name = it.readCursorWithDefaultValue("table_name", it::getString, "")
                val appPackageName =
                    it.readCursorWithDefaultValue("package_name", it::getString, "")
                val dataType =
                    it.readCursorWithDefaultValue("data_type", it::getInt, 0)
                val serviceUri = it.readCursorWithDefaultValue("uri", it::getString, "")
                val mergeStrategy =
                    it.readCursorWithDefaultValue("merge_strategy", it::getInt, 0)
                val netWorkStrategy =
                    it.readCursorWithDefaultValue("network_strategy", it::getInt, 0)
                val powerStrategy =
                    it.readCursorWithDefaultValue("power_strategy", it::getInt, 0)
                val primaryKeyName =
                    it.readCursorWithDefaultValue("table_primary_key_column", it::getString, "")
                val syncIdColName =
                    it.readCursorWithDefaultValue("table_sync_id_column", it::getString, "")
                val deleteColName =
                    it.readCursorWithDefaultValue("table_delete_column", it::getString, "")
                val dirtyColName =
                    it.readCursorWithDefaultValue("table_dirty_column", it::getString, "")
                val tableVersion =
                    it.readCursorWithDefaultValue("table_version", it::getInt, 0)
                val parentTable =
                    it.readCursorWithDefaultValue("parent_table", it::getString, "")
                val isAutoIncrementPrimaryKey =
                    it.readCursorWithDefaultValue("is_autoincrement_primary_key", it::getInt, 0)
                res = SyncConfig(
                    name,
                    appPackageName,
                    dataType,
                    serviceUri,
                    mergeStrategy,
                    netWorkStrategy,
                    powerStrategy,
                    primaryKeyName,
                    syncIdColName,
                    deleteColName,
                    dirtyColName,
                    tableVersion,
                    parentTable,
                    isAutoIncrementPrimaryKey
                )
            }
        }
        return res
    }

    fun modifyAutoSync(context: Context, autoSync: Boolean, packageName: String): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(BASE_CONFIG_URI)
        val values = ContentValues().apply {
            put("auto_sync", autoSync)
        }
        // The only selection argument is the package name, and the result is true only when at
        // least one row was updated.
        return contentResolver.update(uri, values, null, arrayOf(packageName)) > 0
    }

    /**
     * The enum's value field is stored as the int in network_strategy, the same column
     * queryDatabaseConfig reads back with getInt.
     */
    fun modifyNetworkStrategy(context: Context, packageName: String, tableName: String, config: NetWorkStrategy): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(DATABASE_CONFIG_URI)
        val values = ContentValues().apply {
            put("network_strategy", config.value)
        }
        // Same two-argument form as queryDatabaseConfig, so the update targets one package's table
        // entry.
        return contentResolver.update(uri, values, null, arrayOf(packageName, tableName)) > 0
    }

    fun modifyPowerStrategy(context: Context, packageName: String, tableName: String, config: PowerStrategy): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(DATABASE_CONFIG_URI)
        val values = ContentValues().apply {
            put("power_strategy", config.value)
        }
        return contentResolver.update(uri, values, null, arrayOf(packageName, tableName)) > 0
    }

    /**
     * The switch callback runs only after a successful update, so listeners never see a change the
     * provider rejected.
     */
    @Throws(InterruptedException::class)
    fun modifyCloudSyncSwitch(context: Context, isOpen: Boolean, packageName: String): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(BASE_CONFIG_URI)
        val values = ContentValues().apply {
            put("cloud_sync_switch", isOpen)
            // Turning sync off also resets client_version to 0 in the same update. Turning it on
            // leaves the stored version unchanged.
            if (!isOpen) {
                put("client_version", 0)
            }
        }
        val res = contentResolver.update(uri, values, null, arrayOf(packageName)) > 0
        if (res) {
            CloudSyncSdk.getCloudSyncParam().cloudSyncSwitchChangeCallback?.onSwitchChange(isOpen)
        }
        return res
    }

    fun modifyPrivacyAllow(context: Context, packageName: String, allow: Boolean): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(BASE_CONFIG_URI)
        val values = ContentValues().apply {
            // The flag is stored as 1 or 0, matching the int that queryBaseConfig reads from
            // privacy_allow.
            put("privacy_allow", if (allow) 1 else 0)
        }
        return contentResolver.update(uri, values, null, arrayOf(packageName)) > 0
    }

    /**
     * The config value is written directly as the table's table_version with no check against the
     * current version.
     */
    fun modifyDatabaseVersion(context: Context, packageName: String, tableName: String, config: Int): Boolean {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(DATABASE_CONFIG_URI)
        val values = ContentValues().apply {
            put("table_version", config)
        }
        return contentResolver.update(uri, values, null, arrayOf(packageName, tableName)) > 0
    }

    fun queryBaseConfig(context: Context, packageName: String): AppSyncBaseEntity? {
        var res: AppSyncBaseEntity? = null
        // Unlike queryDatabaseConfig, this query passes an explicit "package_name = ?" selection.
        context.contentResolver.query(
            Uri.parse(BASE_CONFIG_URI),
            null,
            "package_name = ?",
            arrayOf(packageName),
            null,
            null
        )?.use {
            // Any row with the package name replaces the previous result, and the last row read is
            // returned.
            while (it.moveToNext()) {
                val appPackageName =
                    it.readCursorWithDefaultValue("package_name", it::getString, "")
                val cloudSyncSwitch =
                    it.readCursorWithDefaultValue("cloud_sync_switch", it::getInt, 0)
                val autoSync =
                    it.readCursorWithDefaultValue("auto_sync", it::getInt, 0)
                val status =
                    it.readCursorWithDefaultValue("status", it::getInt, 0)
                val version =
                    it.readCursorWithDefaultValue("client_version", it::getLong, 0L)
                val lastSyncTime =
                    it.readCursorWithDefaultValue("last_sync_time", it::getLong, 0L)
                val companionPkgName = it.readCursorWithDefaultValue("companion_package_name", it::getString, "")
                val privacyAllow = it.readCursorWithDefaultValue("privacy_allow", it::getInt, 0)
                res = AppSyncBaseEntity(
                    appPackageName,
                    cloudSyncSwitch,
                    autoSync,
                    status,
                    version,
                    lastSyncTime,
                    companionPkgName,
                    privacyAllow
                )
            }
        }
        return res
    }

    fun saveConfig2Local(context: Context, param: CloudSyncSdkParam) {
        val contentResolver = context.contentResolver
        // Throws NullPointerException if param.baseParam is null. Constructor parameters that are
        // not passed take their defaults from AppSyncBaseEntity.
        val insertInfo = AppSyncBaseEntity(
            context.packageName,
            param.baseParam!!.cloudSyncSwitch,
            param.baseParam!!.autoSync,
            companionPackageName = param.baseParam!!.companionPackageName,
            privacyAllow = param.baseParam!!.privacyAllow,
            cloudControl = param.baseParam!!.enable
        )
        // The insert's returned Uri is ignored, so callers cannot tell whether the row was
        // written.
        contentResolver.insert(
            Uri.parse(BASE_CONFIG_URI),
            AppSyncBaseEntity.toContentValue(insertInfo)
        )
    }

    /**
     * Returns true when the provider gives back a non-null Uri for the inserted row. The
     * packageName argument, not the one in param, becomes the row's package.
     */
    fun saveDatabaseConfig2Local(context: Context, param: CloudSyncDatabaseConfig, packageName: String): Boolean {
        val contentResolver = context.contentResolver
        val insertInfo = SyncConfig(
            param.tableName,
            packageName,
            param.dataType,
            param.uri,
            param.mergeStrategy,
            param.netWorkStrategy,
            param.powerStrategy,
            param.primaryKeyName,
            param.syncIdColName,
            param.deleteColName,
            param.dirtyColName,
            param.tableVersion,
            param.parentTable,
            param.isAutoIncrementPrimaryKey
        )
        return contentResolver.insert(
            Uri.parse(DATABASE_CONFIG_URI),
            SyncConfig.toContentValue(insertInfo)
        ) != null
    }

    fun queryBaseConfigByCompanionPkg(context: Context, companionPackageName: String): AppSyncBaseEntity? {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(BASE_CONFIG_URI)
        val projection = null // 查询所有字段
        val selection = "companion_package_name = ?"
        val selectionArgs = arrayOf(companionPackageName)
        val cursor: Cursor? = contentResolver.query(uri, projection, selection, selectionArgs, null, null)

        cursor?.use {
            // Only the first matching row is read; any further rows with the same companion
            // package are ignored.
            if (it.moveToFirst()) {
                try {
                    // Here getColumnIndexOrThrow is used, so a missing column throws
                    // IllegalArgumentException. privacy_allow is the only field read leniently and
                    // defaults to 0 when absent.
                    return AppSyncBaseEntity(
                        it.getString(it.getColumnIndexOrThrow("package_name")),
                        it.getInt(it.getColumnIndexOrThrow("cloud_sync_switch")),
                        it.getInt(it.getColumnIndexOrThrow("auto_sync")),
                        it.getInt(it.getColumnIndexOrThrow("status")),
                        it.getLong(it.getColumnIndexOrThrow("client_version")),
                        it.getLong(it.getColumnIndexOrThrow("last_sync_time")),
                        it.getString(it.getColumnIndexOrThrow("companion_package_name")),
                        it.readCursorWithDefaultValue("privacy_allow", it::getInt, 0)
                    )
                } catch (e: IllegalArgumentException) {
                    // After a column error the stack trace is printed and control falls through to
                    // return null, the same result as no match.
                    e.printStackTrace()
                }
            }
        }

        return null
    }

    /**
     * The insert result is discarded, so a failed insert goes unreported.
     */
    fun saveDatabaseMappingConfig(context: Context, mappingConfig: SyncMappingConfig) {
        context.contentResolver.insert(
            Uri.parse(DATABASE_MAPPING_CONFIG_URI), SyncMappingConfig.toContentValue(mappingConfig)
        )
    }

    fun addDefaultPairConfig(context: Context, packageName: String) {
        // The insert is skipped when a pair_config entry already exists, so repeated calls add no
        // duplicate. If the query returns null for any reason, including a null cursor, the
        // default is inserted.
        val res = queryDatabaseConfig(context, packageName, "pair_config")
        if (res != null) {
            return
        }
        // Builds a key-value table with client-first merging, no network or power limits, and
        // sync_id, dirty and deleted as its tracking columns; the other builder fields keep their
        // defaults.
        saveDatabaseConfig2Local(
            context,
            CloudSyncDatabaseConfig.Builder()
                .setTableName("pair_config")
                .setDataType(DataType.KEY_VALUE)
                .setMergeStrategy(MergeStrategy.CLIENT_FIRST)
                .setNetStrategy(NetWorkStrategy.NO_LIMIT)
                .setPowerStrategy(PowerStrategy.NO_LIMIT)
                .setSyncIdColName("sync_id")
                .setDirtyColName("dirty")
                .setDeleteColName("deleted")
                .build(),
            packageName
        )
    }

    /**
     * The column is resolved by name on every call. readAction receives the index, so it can be
     * any typed getter such as getInt or getLong.
     */
    private fun <T> Cursor.readCursorWithDefaultValue(colName: String, readAction: (Int) -> T, defaultValue: T): T {
        val idx = this.getColumnIndex(colName)
        // getColumnIndex returns -1 for a missing column. For example, if a provider has no
        // privacy_allow column, this logs "privacy_allow index -1" and returns the default 0.
        return if (idx != -1) {
            readAction(idx)
        } else {
            SkyLog.e("SkyCloudService", "$colName index -1")
            defaultValue
        }
    }
}

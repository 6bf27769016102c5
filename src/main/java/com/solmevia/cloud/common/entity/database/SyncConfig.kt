package com.solmevia.cloud.common.entity.database

import android.content.ContentValues
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.solmevia.skylog.SkyLog
import kotlinx.parcelize.Parcelize

/**
 * 同步配置数据实体
 *
 * @property tableName String 表或者目录名称
 * @property packageName String 应用包名
 * @property dataType Int 同步的类型
 * @property uri String 在云端保存的Uri
 * @property mergeStrategy Int 同步的合并策略
 * @property networkStrategy Int 网络条件
 * @property powerStrategy Int 电源条件
 * @property keyColumn String 主键列名
 * @property syncIdColumn String 同步ID列名
 * @property deleteColumn String 删除列名
 * @property dirtyColumn String 脏列名
 * @property clientTableVersion Int 表数据版本
 * @property parentTable String 父表
 * @property isAutoincrementPrimaryKey Int 是否自增长主键
 */
@Parcelize
@Entity(tableName = "database_config", primaryKeys = ["table_name", "package_name"])
data class SyncConfig(
    // 表名
    @ColumnInfo(name = "table_name") val tableName: String,
    // 所属应用包名
    @ColumnInfo(name = "package_name") val packageName: String,
    // 同步类型
    @ColumnInfo(name = "data_type") val dataType: Int,
    // 云端保存uri
    @ColumnInfo(name = "uri") val uri: String,
    // 合并策略 ： 1 服务器优先 2 客户端优先 3 应用定制
    @ColumnInfo(name = "merge_strategy") val mergeStrategy: Int,
    // 网络条件 ： 0 任意网络 1 只在wifi情况下同步
    @ColumnInfo(name = "network_strategy") val networkStrategy: Int,
    // 电源条件 ： 0 低电量同步 1 不同步
    @ColumnInfo(name = "power_strategy") val powerStrategy: Int,
    // 表主键名
    @ColumnInfo(name = "table_primary_key_column") val keyColumn: String,
    // 表同步ID字段列名
    @ColumnInfo(name = "table_sync_id_column") val syncIdColumn: String,
    // 表受控删除字段名
    @ColumnInfo(name = "table_delete_column") val deleteColumn: String,
    // 表脏数据字段名
    @ColumnInfo(name = "table_dirty_column") val dirtyColumn: String,
    // 表数据版本
    @ColumnInfo(name = "table_version") val clientTableVersion: Int,
    //父表
    @ColumnInfo(name = "parent_table", defaultValue = "") val parentTable: String = "",
    //是否自增长主键
    @ColumnInfo(name = "is_autoincrement_primary_key", defaultValue = "1") val isAutoincrementPrimaryKey: Int,
) : Parcelable {

    /**
     * Declared outside the constructor, so it is not a column, is left out of equals, hashCode and
     * copy, and is not written by Parcelize; an unparcelled or copied config starts with an empty
     * list.
     */
    @Ignore
    val subConfigs: MutableList<SyncConfig> = ArrayList()

    companion object {
        private const val TAG = "SyncConfig"

        // Returns null instead of throwing when a required key is missing or holds another type: a
        // strict cast such as "as Int" fails on a Long value or on null. Only parent_table and
        // is_autoincrement_primary_key may be absent, defaulting to "" and 1 like their column
        // defaults.
        fun createFromContentValue(values: ContentValues): SyncConfig? = try {
            SyncConfig(
                values.get("table_name") as String,
                values.get("package_name") as String,
                values.get("data_type") as Int,
                values.get("uri") as String,
                values.get("merge_strategy") as Int,
                values.get("network_strategy") as Int,
                values.get("power_strategy") as Int,
                values.get("table_primary_key_column") as String,
                values.get("table_sync_id_column") as String,
                values.get("table_delete_column") as String,
                values.get("table_dirty_column") as String,
                values.get("table_version") as Int,
                values.getAsString("parent_table") ?: "",
                values.getAsInteger("is_autoincrement_primary_key") ?: 1,
            )
        } catch (e: Exception) {
            // Only the message is logged; callers get null, not the cause.
            SkyLog.e(TAG, "createFromContentValue exception: ${e.message}")
            null
        }

        // Keys match the column names and the keys read by createFromContentValue, with Int fields
        // put as Int, so the result reads back into an equal config; subConfigs is not included.
        fun toContentValue(config: SyncConfig): ContentValues = ContentValues().apply {
            put("table_name", config.tableName)
            put("package_name", config.packageName)
            put("data_type", config.dataType)
            put("uri", config.uri)
            put("merge_strategy", config.mergeStrategy)
            put("network_strategy", config.networkStrategy)
            put("power_strategy", config.powerStrategy)
            put("table_primary_key_column", config.keyColumn)
            put("table_sync_id_column", config.syncIdColumn)
            put("table_delete_column", config.deleteColumn)
            put("table_dirty_column", config.dirtyColumn)
            put("table_version", config.clientTableVersion)
            put("parent_table", config.parentTable)
            put("is_autoincrement_primary_key", config.isAutoincrementPrimaryKey)
        }
    }
}

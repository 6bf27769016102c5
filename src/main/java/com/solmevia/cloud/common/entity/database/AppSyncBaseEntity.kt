/*
 * Room row for the "base_config" table, one per package name, holding the sync switch, auto-sync,
 * status, client version, last sync time, companion package and privacy and control flags, with
 * the flags stored as integers. The Boolean properties treat a flag as on only when it equals 1.
 * The companion helpers convert a row to and from ContentValues using the same column keys, so
 * toContentValue output can be rebuilt by createFromContentValue.
 */
package com.solmevia.cloud.common.entity.database

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import com.solmevia.skylog.SkyLog
import kotlinx.parcelize.Parcelize

/**
 * 应用基础配置：支持的包名、开关
 */
@Parcelize
@Entity(tableName = "base_config")
class AppSyncBaseEntity(
    /**
     * 包名
     */
    @PrimaryKey
    @ColumnInfo(name = "package_name")
    var packageName: String,

    /**
     * 总开关是否打开
     */
    @ColumnInfo(name = "cloud_sync_switch")
    var cloudSyncSwitch: Int,

    /**
     * 自动同步开关
     */
    @ColumnInfo(name = "auto_sync")
    var autoSync: Int,

    /**
     * 任务执行状态
     */
    @ColumnInfo(name = "status", defaultValue = "0")
    var status: Int = 0,

    /**
     * 客户端版本号
     */
    @ColumnInfo(name = "client_version", defaultValue = "0")
    var clientVersion: Long = 0,

    /**
     * 最近一次同步的时间戳
     */
    @ColumnInfo(name = "last_sync_time")
    var lastSyncTime: Long = 0,

    /**
     * 伴随应用包名
     */
    @ColumnInfo(name = "companion_package_name", defaultValue = "")
    var companionPackageName: String = "",

    /**
     * 是否允许隐私协议
     */
    @ColumnInfo(name = "privacy_allow", defaultValue = "1")
    var privacyAllow: Int = 1,

    /**
     * 是否可控
     */
    @ColumnInfo(name = "cloud_control", defaultValue = "1")
    var cloudControl: Int = 1
) : Parcelable {

    /**
     * Any value other than 1, such as 0 or -1, counts as closed.
     */
    val isSwitchOpen: Boolean
        get() = cloudSyncSwitch == 1

    val isControlOpen: Boolean
        get() = cloudControl == 1

    val isPrivacyAllow: Boolean
        get() = privacyAllow == 1

    companion object {
        private const val TAG = "AppSyncBaseEntity"

        /**
         * Returns null instead of throwing: a missing key or a boxed type that differs from the
         * cast, such as a Long stored under cloud_sync_switch, makes the cast fail, and the catch
         * logs it.
         */
        fun createFromContentValue(values: ContentValues): AppSyncBaseEntity? {
            return try {
                // Only privacy_allow and cloud_control may be absent: a missing privacy_allow
                // becomes -1, which isPrivacyAllow reads as not allowed, while a missing
                // cloud_control becomes 1, which isControlOpen reads as open.
                AppSyncBaseEntity(
                    values["package_name"] as String,
                    values["cloud_sync_switch"] as Int,
                    values["auto_sync"] as Int,
                    values["status"] as Int,
                    values["client_version"] as Long,
                    values["last_sync_time"] as Long,
                    values.getAsString("companion_package_name"),
                    privacyAllow = values.getAsInteger("privacy_allow") ?: -1,
                    cloudControl = values.getAsInteger("cloud_control") ?: 1
                )
            } catch (e: Exception) {
                SkyLog.e(TAG, "createFromContentValue exception: " + e.message)
                null
            }
        }

        /**
         * Puts the Int fields as Integer and the Long fields as Long, matching the casts in
         * createFromContentValue.
         */
        fun toContentValue(config: AppSyncBaseEntity): ContentValues {
            return ContentValues().apply {
                put("package_name", config.packageName)
                put("cloud_sync_switch", config.cloudSyncSwitch)
                put("auto_sync", config.autoSync)
                put("status", config.status)
                put("client_version", config.clientVersion)
                put("last_sync_time", config.lastSyncTime)
                put("companion_package_name", config.companionPackageName)
                put("privacy_allow", config.privacyAllow)
                put("cloud_control", config.cloudControl)
            }
        }
    }
}

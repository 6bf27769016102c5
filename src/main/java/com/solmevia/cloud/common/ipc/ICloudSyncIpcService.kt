/*
 * Declares the calls a client makes on the cloud sync service: reporting changed files, starting,
 * pausing and resuming sync, reading and setting per-app and global sync switches, per-app
 * strategy settings, and a key-value store scoped by package name and source. Several calls have
 * Kotlin default arguments, which a caller gets by leaving those arguments out.
 * DefaultPairConfigOperator reaches the key-value store only through queryKeyValue, modifyKeyValue
 * and modifyKeyValueAsync.
 */
package com.solmevia.cloud.common.ipc

import android.os.Bundle

import androidx.annotation.Keep

import com.solmevia.cloud.common.entity.CloudAppSwitchInfo
import com.solmevia.cloud.common.entity.CloudSpaceInfo
import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SyncFileInfo
import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.skyranger.annotation.type.AutoRecover
import com.solmevia.skyranger.annotation.type.ValidityCheck
import com.solmevia.skyranger.annotation.type.VersionCode

import java.util.ArrayList

@ValidityCheck
@VersionCode("1.0.0")
@AutoRecover
@Keep
interface ICloudSyncIpcService {
    /**
     * A caller that omits forceSync passes false.
     */
    @Keep
    fun notifyFileDirty(
        packageName: String,
        dirtyFiles: ArrayList<FileInfo>,
        forceSync: Boolean = false
    ): List<FileInfo>

    /**
     * The whole batch arrives as one string, so the caller must encode its files into
     * batchNotifyParam instead of passing typed lists.
     */
    @Keep
    fun batchNotifyFileDirty(batchNotifyParam: String): List<FileInfo>

    @Keep
    fun loginMergeData(pkgList: List<String>)

    /**
     * Omitting pkgList passes null, which is a different argument from an empty list.
     */
    @Keep
    fun logoutClearData(pkgList: List<String>? = null)

    @Keep
    fun requestSync(packageName: String)

    @Keep
    fun enableSync(packageName: String, enable: Boolean)

    @Keep
    fun requestCloudSyncProgress(packageName: String): CloudSyncProgress

    @Keep
    fun requestSyncIgnoreLowPower(packageName: String, expireTime: Long)

    @Keep
    fun getCloudSpaceInfo(): CloudSpaceInfo?

    @Keep
    fun updateCloudSpaceInfo(info: CloudSpaceInfo)

    @Keep
    fun modifyAppCloudSwitch(packageName: String, isOpen: Boolean): Boolean

    @Keep
    fun modifyAppCloudSwitchByPkg(switchList: Map<String, Boolean>): Boolean

    @Keep
    fun modifyAppCloudSwitchWithOption(switches: List<CloudAppSwitchInfo>): Boolean

    @Keep
    fun queryAllAppCloudSyncSwitch(): List<CloudAppSwitchInfo>

    @Keep
    fun queryAppCloudSyncSwitch(packageName: String): Boolean

    @Keep
    fun querySkyCloudSyncSwitch(): Boolean

    @Keep
    fun setSkyCloudSyncSwitch(isOpen: Boolean)

    @Keep
    fun isCloudSyncAllowed(): Boolean

    @Keep
    fun setTransferStatus(isRunning: Boolean)

    @Keep
    fun getCloudShareConfig(key: String): Bundle?

    @Keep
    fun interruptSync(packageName: String, needRecover: Boolean = true)

    @Keep
    fun recoverSync()

    @Keep
    fun queryFileSyncConfig(packageName: String): SyncConfig?

    @Keep
    fun queryAllAppBaseConfig(): String

    /**
     * Both strategies default to null, so a caller can set just one of them by naming it.
     */
    @Keep
    fun modifyAppFileStrategyConfig(packageName: String, netWorkStrategy: Int? = null, powerStrategy: Int? = null)

    /**
     * DefaultPairConfigOperator.EditorImpl.commit returns this Boolean as its own result.
     */
    @Keep
    fun modifyKeyValue(
        packageName: String,
        source: String,
        modify: Map<String, String>,
        remove: List<String>
    ): Boolean

    /**
     * Nothing comes back, so a caller of this variant learns no outcome from the call itself.
     */
    @Keep
    fun modifyKeyValueAsync(
        packageName: String,
        source: String,
        modify: Map<String, String>,
        remove: List<String>
    )

    /**
     * DefaultPairConfigOperator sends a one-key list for single reads and an empty list from
     * getAll, then looks up the requested key in the returned map.
     */
    @Keep
    fun queryKeyValue(
        packageName: String,
        source: String,
        key: List<String>
    ): Map<String, String>

    @Keep
    fun queryDirtyFileInfo(clientIds: ArrayList<String>): List<FileInfo>

    @Keep
    fun queryFileInfo(clientIds: ArrayList<String>): List<SyncFileInfo>

    @Keep
    fun queryContainingDataApps(): List<AppSyncBaseEntity>

    @Keep
    fun queryContainingDataApps2(): String
}

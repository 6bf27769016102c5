/*
 * Declares notifications about sync activity: per-file download and upload status with a progress
 * value, file and database merge conflicts, overall progress as an object or as a string, switch
 * changes and a login merge.
 */
package com.solmevia.cloud.common.ipc

import androidx.annotation.Keep

import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SyncDataWrapper
import com.solmevia.skyranger.annotation.type.AutoRecover
import com.solmevia.skyranger.annotation.type.ValidityCheck
import com.solmevia.skyranger.annotation.type.VersionCode

@ValidityCheck
@VersionCode("1.0.0")
@AutoRecover
@Keep
interface ICloudSyncSdkIpcService {
    /**
     * Returns a FileInfo, while notifyFileUpload returns nothing.
     */
    @Keep
    fun notifyFileDownload(file: FileInfo, status: Int, progress: Int): FileInfo

    @Keep
    fun notifyFileUpload(file: FileInfo, status: Int, progress: Int)

    /**
     * Takes the client and server versions as strings and hands a String back as the call's
     * result.
     */
    @Keep
    fun notifyFileMergeConflict(clientModify: String, serverModify: String): String

    @Keep
    fun notifyDatabaseMergeConflict(clientModify: List<SyncDataWrapper>, serverModify: List<SyncDataWrapper>)

    @Keep
    fun notifyCloudSyncProgress(progress: CloudSyncProgress)

    @Keep
    fun notifyCloudSyncProgressV2(progress: String)

    @Keep
    fun notifySkyCloudSyncSwitchChange(isOpen: Boolean)

    @Keep
    fun notifyAppCloudSyncSwitchChange(isOpen: Boolean)

    @Keep
    fun notifyLoginMergeData()
}

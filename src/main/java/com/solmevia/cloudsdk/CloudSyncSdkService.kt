/*
 * Receives sync events through ICloudSyncSdkIpcService and forwards each one to the matching app
 * callback held by CloudSyncSdk.getCloudSyncParam(). Each method looks the param up again on every
 * call, so a callback set or replaced later takes effect from the next event. A null callback
 * means the event is only logged. File status codes from Constants.FileSyncStatus choose the
 * callback method. Progress and file conflicts arrive as JSON that Gson turns into entities, and a
 * file conflict's resolution goes back as JSON. Each method catches any Exception and only logs
 * it, so it is not passed on to the caller.
 */
package com.solmevia.cloudsdk

import android.content.pm.ApplicationInfo
import android.os.Build
import com.google.gson.Gson
import com.solmevia.cloud.common.Constants
import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.CloudSyncProgressV2
import com.solmevia.cloud.common.entity.DATABASE_SYNC_ERROR
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SYNC_ERROR
import com.solmevia.cloud.common.entity.SyncDataWrapper
import com.solmevia.cloud.common.entity.database.DirtyFileRecordEntity
import com.solmevia.cloud.common.ipc.ICloudSyncSdkIpcService
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.annotation.type.VersionCode

@VersionCode("1.0.0")
class CloudSyncSdkService : ICloudSyncSdkIpcService {

    companion object {
        private const val TAG = "CloudSyncSdkService"

        // 正式版判断：非可调试且为 user 版本
        private val official =
            (SkyRanger.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0 &&
                    Build.TYPE == "user"
    }

    /**
     * Global switch changes go to onGlobalSwitchChange, while notifyAppCloudSyncSwitchChange below
     * sends this app's own switch to onSwitchChange on the same callback.
     */
    override fun notifySkyCloudSyncSwitchChange(isOpen: Boolean) {
        try {
            SkyLog.i(TAG, "notifySkyCloudSyncSwitchChange $isOpen")
            CloudSyncSdk.getCloudSyncParam().cloudSyncSwitchChangeCallback?.onGlobalSwitchChange(
                isOpen
            )
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifySkyCloudSyncSwitchChange exception: ${e.message}")
        }
    }

    override fun notifyAppCloudSyncSwitchChange(isOpen: Boolean) {
        try {
            SkyLog.i(TAG, "notifyAppCloudSyncSwitchChange $isOpen")
            CloudSyncSdk.getCloudSyncParam().cloudSyncSwitchChangeCallback?.onSwitchChange(
                isOpen
            )
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyAppCloudSyncSwitchChange exception: ${e.message}")
        }
    }

    /**
     * Returns the FileInfo the app gives back from onDownloadSuccess only for SUCCESS. For any
     * other status, an unknown status, a missing callback or an exception, the incoming file is
     * returned unchanged. For example, a DOWNLOADING event with progress 40 logs "downloading
     * 40%", calls onDownload(file, 40) and returns file.
     */
    override fun notifyFileDownload(file: FileInfo, status: Int, progress: Int): FileInfo {
        try {
            CloudSyncSdk.getCloudSyncParam().fileDownloadCallback?.apply {
                when (status) {
                    Constants.FileSyncStatus.DOWNLOADING -> {
                        SkyLog.i(
                            TAG,
                            "${file.printString()} downloading $progress%"
                        )
                        onDownload(file, progress)
                    }

                    Constants.FileSyncStatus.SUCCESS -> {
                        SkyLog.i(
                            TAG,
                            "${file.printString()} download success"
                        )
                        // Returning here skips the final return of file, so the caller receives
                        // whatever object the app produced.
                        return onDownloadSuccess(file)
                    }

                    Constants.FileSyncStatus.START -> {
                        SkyLog.i(
                            TAG,
                            "${file.printString()} download start"
                        )
                        onStart(file)
                    }

                    Constants.FileSyncStatus.FAIL -> {
                        SkyLog.i(TAG, "${file.printString()} download fail")
                        onFail(file)
                    }

                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileDownload exception: ${e.message}")
        }
        return file
    }

    /**
     * UPLOADING reports progress, SUCCESS calls onUploadConfirmSuccess, UPLOAD_FINISH calls
     * onUploadSuccess and UPLOAD_CONFIRM calls onUploadConfirm. So the status SUCCESS does not go
     * to the method named onUploadSuccess. Unlisted statuses are ignored.
     */
    override fun notifyFileUpload(file: FileInfo, status: Int, progress: Int) {
        try {
            CloudSyncSdk.getCloudSyncParam().fileUploadCallback?.apply {
                when (status) {
                    Constants.FileSyncStatus.UPLOADING -> {
                        SkyLog.i(
                            TAG,
                            "${file.printString()} uploading $progress%"
                        )
                        onUpload(file, progress)
                    }

                    Constants.FileSyncStatus.SUCCESS -> {
                        SkyLog.i(
                            TAG,
                            "${file.printString()} upload success"
                        )
                        onUploadConfirmSuccess(file)
                    }

                    Constants.FileSyncStatus.UPLOAD_FINISH -> {
                        SkyLog.i(TAG, "${file.printString()} upload finish")
                        onUploadSuccess(file)
                    }

                    Constants.FileSyncStatus.UPLOAD_CONFIRM -> {
                        SkyLog.i(TAG, "${file.printString()} upload confirm")
                        onUploadConfirm(file)
                    }

                    Constants.FileSyncStatus.START -> {
                        SkyLog.i(TAG, "${file.printString()} upload start")
                        onStart(file)
                    }

                    Constants.FileSyncStatus.FAIL -> {
                        SkyLog.i(TAG, "${file.printString()} upload fail")
                        onFail(file)
                    }

                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileUpload exception: ${e.message}")
        }
    }

    /**
     * Kept only to satisfy the interface: the progress object is dropped, and an error-level log
     * records that the old entry point was called.
     */
    @Deprecated("新版本使用json解析参数，notifyCloudSyncProgressV2")
    override fun notifyCloudSyncProgress(progress: CloudSyncProgress) {
        // 新版本使用json解析参数，这里不做处理
        SkyLog.e(TAG, "notifyCloudSyncProgress invoke in new version")
    }

    /**
     * Parses the JSON into CloudSyncProgressV2 and sends that same object to either onError or
     * onProgress, so the app can inspect every task status itself. A parse failure is only logged
     * and neither callback runs. The progress log line shows only the download and upload
     * statuses, not the database one.
     */
    override fun notifyCloudSyncProgressV2(progressStr: String) {
        try {
            val progress = Gson().fromJson(progressStr, CloudSyncProgressV2::class.java)
            // 任一任务状态为 100 时按同步出错处理
            if (progress.uploadTaskStatus.status == SYNC_ERROR
                || progress.downloadTaskStatus.status == SYNC_ERROR
                || progress.databaseTaskStatus == DATABASE_SYNC_ERROR
            ) {
                SkyLog.i(TAG, "sync error")
                CloudSyncSdk.getCloudSyncParam().syncProgressCallback?.onError(
                    progress
                )
            } else {
                SkyLog.i(
                    TAG,
                    "syncing, download: ${progress.downloadTaskStatus.status} upload: ${progress.uploadTaskStatus.status} "
                )
                CloudSyncSdk.getCloudSyncParam().syncProgressCallback?.onProgress(
                    progress
                )
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyCloudSyncProgressV2 exception: ${e.message}")
        }
    }

    /**
     * Both strings are parsed as DirtyFileRecordEntity, and the resolver's result is serialized
     * back to JSON for the caller. Returns an empty string when no resolver is set, or when
     * parsing, resolving or serializing throws, because the RuntimeException thrown below is
     * caught by the same catch block.
     */
    override fun notifyFileMergeConflict(clientModify: String, serverModify: String): String {
        try {
            SkyLog.i(TAG, "notifyFileMergeConflict")
            val client = Gson().fromJson(clientModify, DirtyFileRecordEntity::class.java)
            val server =
                Gson().fromJson(serverModify, DirtyFileRecordEntity::class.java)
            val fileConflictResolverCallback = CloudSyncSdk.getCloudSyncParam().fileConflictResolverCallback
            if (fileConflictResolverCallback != null) {
                return Gson().toJson(
                    fileConflictResolverCallback.resolve(
                        client,
                        server
                    )
                )
            } else {
                throw RuntimeException("ICloudSyncFileConflictResolverCallback is null")
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileMergeConflict exception: ${e.message}")
        }
        return ""
    }

    /**
     * Passes both lists to the app's resolver unchanged and returns nothing, so the caller gets no
     * merge result back from this method. With no resolver set, the error is only logged.
     */
    override fun notifyDatabaseMergeConflict(
        clientModify: List<SyncDataWrapper>,
        serverModify: List<SyncDataWrapper>
    ) {
        try {
            SkyLog.i(TAG, "notifyDatabaseMergeConflict")
            val databaseConflictResolverCallback =
                CloudSyncSdk.getCloudSyncParam().databaseConflictResolverCallback
            if (databaseConflictResolverCallback != null) {
                databaseConflictResolverCallback.resolve(clientModify, serverModify)
            } else {
                throw RuntimeException("ICloudSyncDatabaseConflictResolverCallback is null")
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyDatabaseMergeConflict exception: ${e.message}")
        }
    }

    /**
     * Carries no data: the callback is only a signal, and without a callback the call just writes
     * a log line.
     */
    override fun notifyLoginMergeData() {
        try {
            SkyLog.i(TAG, "notifyLoginMergeData")
            CloudSyncSdk.getCloudSyncParam().loginMergeDataCallback?.onLoginMergeData()
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyLoginMergeData exception: ${e.message}")
        }
    }

    /**
     * When Constants.BuildType.isUser is true, only syncId and clientId are logged and the file
     * name is left out.
     */
    private fun FileInfo.printString(): String {
        // Every log line about a file in this class passes through here, so the build flag changes
        // all of them at once.
        return if (Constants.BuildType.isUser) {
            "${syncId}(${clientId})"
        } else {
            "${syncId}(${clientId}) ${name}"
        }
    }

}

/*
 * Room entity holding one app's install candidate: the APK URL, total and downloaded byte counts
 * and hash, plus an optional profile URL and hash. Properties marked @delegate:Ignore are not
 * stored as columns. They lazily derive cache file paths and download tasks from the stored
 * fields, are built on first access and are kept for that instance, so a later change to
 * profileDownloadUrl does not change a task already built.
 */
package com.solmevia.appmanager.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.solmevia.common.util.AppUtil
import com.solmevia.okdownload.DownloadTask
import java.io.File

/**
 * appId is the primary key, so the table holds at most one row per app.
 */
@Entity(tableName = "install_version_info")
data class InstallVersionInfo(
    @ColumnInfo(name = "app_id")  // 使用 @ColumnInfo 设置列名
    @PrimaryKey
    val appId: String,

    @ColumnInfo(name = "app_version_code")
    val appVersionCode: Int,

    @ColumnInfo(name = "app_version_name")
    val appVersionName: String,

    @ColumnInfo(name = "apk_download_url")
    val apkDownloadUrl: String,

    @ColumnInfo(name = "apk_total_bytes")
    val apkTotalBytes: Long,

    @ColumnInfo(name = "apk_download_bytes")
    var apkDownloadBytes: Long,

    @ColumnInfo(name = "apk_file_hash_type")
    val apkFileHashType: String,

    @ColumnInfo(name = "apk_file_hash_value")
    val apkFileHashValue: String,

    @ColumnInfo(name = "profile_download_url")
    var profileDownloadUrl: String? = null,

    @ColumnInfo(name = "profile_hash_type")
    var profileFileHashType: String? = null,

    @ColumnInfo(name = "profile_hash_value")
    var profileFileHashValue: String? = null,

    @ColumnInfo(name = "version_from_detail_api", defaultValue = "0")
    val versionFromDetailApi: Boolean,
) {
    /**
     * Named from the id and version code: appId "x" with code 3 gives the file "x_3".
     */
    @delegate:Ignore
    val apkFile by lazy { File(AppUtil.apkCacheDir, "${appId}_$appVersionCode") }

    @delegate:Ignore
    val apkDownloadTask: DownloadTask by lazy {
        // Callbacks are not posted to the UI thread.
        DownloadTask.Builder(apkDownloadUrl, apkFile)
            .setAutoCallbackToUIThread(false)
            // 回调间隔
            .setMinIntervalMillisCallbackProcess(1000)
            .build()
    }

    @delegate:Ignore
    val profileFile by lazy { File(AppUtil.profileCacheDir, "${appId}_$appVersionCode.dm") }

    @delegate:Ignore
    val profileDownloadTask by lazy {
        // The local copy lets the null check smart-cast the var, and a null URL gives a null task.
        val profileDownloadUrl = profileDownloadUrl
        if (profileDownloadUrl == null) {
            null
        } else {
            DownloadTask.Builder(profileDownloadUrl, profileFile)
                .setAutoCallbackToUIThread(false)
                // 回调间隔
                .setMinIntervalMillisCallbackProcess(1000)
                .build()
        }
    }

}

/*
 * Pairs an install record's stored metadata with its optional version record, along with per-task
 * flags and a retry counter. Its properties read through to those records, and toPackageInfo
 * flattens both into one PackageInfo.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.db.InstallMetaInfo
import com.solmevia.appmanager.db.InstallVersionInfo
import com.solmevia.appstoreapi.model.PackageInfo
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred

class InstallTask(val metaInfo: InstallMetaInfo, var versionInfo: InstallVersionInfo?) {
    val retryCount = AtomicInteger(0)
    val appId: String
        get() = metaInfo.appId
    val appPackageName: String
        get() = metaInfo.appPackageName
    val nonnullVersionInfo: InstallVersionInfo
        get() = versionInfo ?: throw IllegalStateException("requireVersionInfo with null")

    var immediateInstall = false

    var profileDownloadDeferred: Deferred<Boolean>? = null

    var downloadUrlInvalid = false
    /**
     * Falls back to false when no version record is attached.
     */
    val versionFromDetailApi: Boolean get() = versionInfo?.versionFromDetailApi ?: false

    /**
     * Version fields come out null while versionInfo is null; every other field comes from
     * metaInfo.
     */
    fun toPackageInfo(): PackageInfo {
        return PackageInfo(
            appId = metaInfo.appId,
            iconUrl = metaInfo.iconUrl,
            appName = metaInfo.appName,
            packageName = metaInfo.appPackageName,
            appVersionCode = versionInfo?.appVersionCode,
            apkTotalBytes = versionInfo?.apkTotalBytes,
            appVersionName = versionInfo?.appVersionName,
            apkDownloadBytes = versionInfo?.apkDownloadBytes,
            status = metaInfo.status,
            priority = metaInfo.priority
        )
    }
}

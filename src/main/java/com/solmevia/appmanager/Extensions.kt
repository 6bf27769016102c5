/*
 * Converts between API, database and reporting models for app installs. Download and hash details
 * come from a server model or from install parameters, and install metadata is parsed from
 * parameters. A package summary joins metadata with an optional version record, exceptions become
 * error records, and a running task becomes an analytics record that is compared against the
 * installed version.
 */
package com.solmevia.appmanager

import com.solmevia.appmanager.db.InstallMetaInfo
import com.solmevia.appmanager.db.InstallVersionInfo
import com.solmevia.appmanager.install.InstallTask
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.bizdata.ChannelReportInfo
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.util.ApkInfo
import com.solmevia.common.util.AppInfo
import com.solmevia.common.util.PackageUtil

/**
 * Every !! throws NullPointerException if id, apk, downloadUrl, fileSize, hashType or hashValue is
 * null. Only versionName falls back, to "". Download progress starts at 0.
 */
internal fun AppBaseInfo.toVersionInfo(
    fromDetailApi: Boolean,
) = InstallVersionInfo(
    appId = id!!,
    appVersionCode = apk!!.versionCode.toInt(),
    appVersionName = apk!!.versionName ?: "",
    apkDownloadUrl = apk!!.downloadUrl!!,
    apkTotalBytes = apk!!.fileSize!!,
    apkDownloadBytes = 0,
    apkFileHashType = apk!!.hashType!!,
    apkFileHashValue = apk!!.hashValue!!,
    versionFromDetailApi = fromDetailApi
)

/**
 * The positional arguments depend on the constructor's parameter order, and Kotlin accepts the
 * named apkDownloadBytes in the middle only because it sits in its own position. A null
 * fromDetailApi becomes false.
 */
internal fun InstallVersionParams.toVersionInfo(): InstallVersionInfo = InstallVersionInfo (
    appId,
    appVersionCode,
    appVersionName,
    apkDownloadUrl,
    apkTotalBytes,
    apkDownloadBytes = 0,
    apkFileHashType,
    apkFileHashValue,
    versionFromDetailApi = fromDetailApi ?: false
)

internal fun InstallMetaParams.toMetaInfo(): InstallMetaInfo {
    // With no JSON there is no report, and the new record always starts with status UNKNOWN.
    val report: ChannelReportInfo? = reportInfoJson?.let { Moshior.toObj<ChannelReportInfo>(it) }
    return InstallMetaInfo(
        appId = appId,
        iconUrl = iconUrl,
        appName = appName,
        appPackageName = appPackageName,
        priority = priority,
        status = Status.UNKNOWN,
        channel = appChannel,
        reportInfo = report
    )
}

internal fun createPackageInfo(
    metaInfo: InstallMetaInfo, versionInfo: InstallVersionInfo?
) = PackageInfo(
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

internal fun Exception.toErrorInfo(): ErrorInfo {
    return ErrorInfo(
        code = 1, msg = "${this::class.java.simpleName}: $message", otherPackageName = null, storagePath = null
    )
}

internal fun InstallTask.toReportAppInfo(): AppInfo {
    // A null result from the lookup is reported as version 0.
    val localVersionCode = PackageUtil.getInstalledVersion(appPackageName) ?: 0L
    return AppInfo().apply {
        uri = appPackageName

        // The label is needed because inside apply a bare appId would refer to AppInfo's own
        // property.
        this.appId = this@toReportAppInfo.appId
        channelAppId = metaInfo.reportInfo?.channelAppId
        channelVersionId = metaInfo.reportInfo?.channelVersionId
        recommendId = metaInfo.reportInfo?.channelRecommendId
        channelId = metaInfo.reportInfo?.thirdPartyChannelId

        apk = ApkInfo().apply {
            currentVersionCode = localVersionCode
            targetVersionCode = versionInfo?.appVersionCode?.toLong() ?: 0L
        }

        // Holds the same version pair as apk, but in a separate ApkInfo object.
        res = ApkInfo().apply {
            currentVersionCode = localVersionCode
            targetVersionCode = versionInfo?.appVersionCode?.toLong() ?: 0L
        }

        extInfo = mapOf(
            "source" to metaInfo.reportInfo?.channelSource,
            "data_analysis_id" to metaInfo.reportInfo?.channelAnalysisId
        )
    }
}

package com.solmevia.common.util

import com.solmevia.common.bizdata.AppBaseInfo

const val CODE_CLICK = 8000
const val CODE_DOWNLOAD_FAILED = 10200
const val CODE_DOWNLOAD_START = 10000
const val CODE_DOWNLOAD_SUCCESS = 10100
const val CODE_EXPOSURE = 7000
const val CODE_INSTALL_FAILED = 30400
const val CODE_INSTALL_START = 30100
const val CODE_INSTALL_SUCCESS = 30300
const val CODE_UNINSTALL_FAILED = 30600
const val CODE_UNINSTALL_SUCCESS = 30500
const val CODE_VERIFY_FAILED = 20100
const val CODE_VERIFY_SUCCESS = 20000

/**
 * Builds the report payload. apk and res share one installed version code, taken as 0 when
 * PackageUtil returns null. Each target version code is 0 when the source has no apk or res.
 */
private fun AppBaseInfo.toAppInfo(): AppInfo {
    return AppInfo().apply {
        this.uri = this@toAppInfo.uri
        this.appId = this@toAppInfo.id
        this.channelAppId = this@toAppInfo.channelReportInfo?.channelAppId
        this.channelVersionId = this@toAppInfo.channelReportInfo?.channelVersionId
        this.recommendId = this@toAppInfo.channelReportInfo?.channelRecommendId
        this.channelId = this@toAppInfo.channelReportInfo?.thirdPartyChannelId
        val currentVersionCode = PackageUtil.getInstalledVersion(this@toAppInfo.uri) ?: 0L
        this.apk = ApkInfo().also { apk ->
            apk.currentVersionCode = currentVersionCode
            apk.targetVersionCode = this@toAppInfo.apk?.versionCode ?: 0L
        }
        this.res = ApkInfo().also { res ->
            res.currentVersionCode = currentVersionCode
            res.targetVersionCode = this@toAppInfo.res?.versionCode ?: 0L
        }
        // Both keys are always present. Their values are null when channelReportInfo is absent.
        this.extInfo =
            mapOf(
                "source" to this@toAppInfo.channelReportInfo?.channelSource,
                "data_analysis_id" to this@toAppInfo.channelReportInfo?.channelAnalysisId
            )
    }
}

/**
 * Maps native install failure codes to detailed 304xx codes. Codes 2 and 3 both map to 30402. Any
 * other code, including 0, returns null.
 */
fun installCodeConvert(nativeCode: Int): Int? {
    return when (nativeCode) {
        1 -> 30401
        2, 3 -> 30402
        4 -> 30403
        5 -> 30404
        6 -> 30405
        7 -> 30406
        else -> null
    }
}

/**
 * Only native codes 1, 2 and 5 map to 306xx uninstall failure codes. Every other code returns
 * null.
 */
fun uninstallCodeConvert(nativeCode: Int): Int? {
    return when (nativeCode) {
        1 -> 30601
        2 -> 30602
        5 -> 30603
        else -> null
    }
}

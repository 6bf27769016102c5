/*
 * Reports app advertising events and package lifecycle events to a server, each as an
 * EventRequestBody that carries a numeric event code, a channel and a list of app entries. Every
 * public method returns at once, because the work runs in a coroutine on reportScope, so callers
 * get no result and failures are only logged. Exposure and click build their bodies from
 * AppBaseInfo through toAppInfo. The verify, download, install and uninstall events go through the
 * private six-argument sendEvent, which also sets the error fields and the interface names. Every
 * path ends in the suspend sendEvent, which calls the lazily created API.
 */
package com.solmevia.common.util

import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.net.FastNet
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AppEventReporter {
    /**
     * The API object is created on the first report, not when this object is initialised, so
     * FastNet is used only once an event is actually sent.
     */
    private val eventApi by lazy { FastNet.create(AppEventApi::class.java) }

    /**
     * The IO dispatcher runs the network call. SupervisorJob stops one failed launch from
     * cancelling the scope or the other reports, and the handler logs any uncaught exception
     * instead of crashing.
     */
    private val reportScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        SkyLog.e("AppEventReporter", exception, "event report error")
    })

    // ================================
    // 广告位类

    fun exposure(apps: List<AppBaseInfo>, fromDetailPage: Boolean) {
        reportScope.launch {
            // A null channel is merged into the "" group, so one request is sent for each distinct
            // channel. For example, channels a, a and null give two requests, and an empty list
            // sends nothing.
            apps.groupBy { it.channel ?: "" }
                .forEach { (channel, infos) ->
                    val eventBody = EventRequestBody().also {
                        it.channel = channel
                        it.event = EventInfo().apply {
                            this.code = CODE_EXPOSURE
                            // On the detail page the current interface is the detail batch call
                            // and the previous one is the recommend list; elsewhere only the
                            // recommend list is named.
                            if (fromDetailPage) {
                                this.interfaceName = "getAppDetailBatch"
                                this.lastInterfaceName = "getRecommendADList"
                            } else {
                                this.interfaceName = "getRecommendADList"
                            }
                            this.appList = infos.mapTo(mutableListOf()) {
                                it.toAppInfo()
                            }
                        }
                    }
                    // The groups are sent one after another in a single coroutine, so an exception
                    // from one channel's request ends the loop and the remaining channels are not
                    // reported.
                    sendEvent(eventBody)
                }
        }
    }

    fun click(app: AppBaseInfo?, fromDetailPage: Boolean, isInstallClick: Boolean) {
        reportScope.launch {
            val eventBody = EventRequestBody().also {
                // A null app still sends a click event, with a null channel and a null appList.
                it.channel = app?.channel
                it.event = EventInfo().apply {
                    this.code = CODE_CLICK
                    if (fromDetailPage) {
                        this.interfaceName = "getAppDetailBatch"
                        this.lastInterfaceName = "getRecommendADList"
                    } else {
                        this.interfaceName = "getRecommendADList"
                    }
                    this.clickType = if (isInstallClick) "900" else "200"
                    this.appList = app?.toAppInfo()?.let {
                        mutableListOf(it)
                    }
                }
            }
            sendEvent(eventBody)
        }
    }

    // ================================
    // 通用方法

    private fun sendEvent(
        code: Int,
        channel: String?,
        appInfo: AppInfo?,
        isFromDetail: Boolean?,
        errCode: Int?,
        errMsg: String?
    ) {
        // errCode and errMsg are stored as given, which is null for the success events. A null
        // isFromDetail leaves both interface names unset, as the uninstall events do.
        reportScope.launch {
            val eventBody = EventRequestBody().also {
                it.channel = channel
                it.event = EventInfo().apply {
                    this.code = code
                    this.errCode = errCode
                    this.errMsg = errMsg
                    // 仅在传入接口来源时携带接口名
                    isFromDetail?.let { isFromDetail ->
                        if (isFromDetail) {
                            this.interfaceName = "getAppDetailBatch"
                            this.lastInterfaceName = "getRecommendADList"
                        } else {
                            this.interfaceName = "getRecommendADList"
                        }
                    }
                    this.appList = appInfo?.let {
                        mutableListOf(it)
                    }
                }
            }
            sendEvent(eventBody)
        }
    }


    // ================================
    // 下载安装卸载类

    fun apkVerifySuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(CODE_VERIFY_SUCCESS, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun apkVerifyFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        // A verify failure always reports the fixed error code 20101 with no message.
        sendEvent(CODE_VERIFY_FAILED, channel, appInfo, versionFromDetailApi, 20101, null)
    }

    fun downloadStart(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(CODE_DOWNLOAD_START, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun downloadSuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(CODE_DOWNLOAD_SUCCESS, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun downloadFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean, errorMsg: String?) {
        // A download failure always uses error code 10201 and passes the caller's message through.
        sendEvent(CODE_DOWNLOAD_FAILED, channel, appInfo, versionFromDetailApi, 10201, errorMsg)
    }

    fun installStart(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(CODE_INSTALL_START, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun installSuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(CODE_INSTALL_SUCCESS, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun installFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean, nativeCode: Int, errorMsg: String?) {
        // nativeCode goes through installCodeConvert, and a value it does not list sends a null
        // errCode.
        sendEvent(CODE_INSTALL_FAILED, channel, appInfo, versionFromDetailApi, installCodeConvert(nativeCode), errorMsg)
    }

    fun uninstallSuccess(packageName: String) {
        // Uninstall events know only the package name, which is carried as the entry's uri, with
        // no channel and no interface names.
        val appInfo = AppInfo().also {
            it.uri = packageName
        }
        sendEvent(CODE_UNINSTALL_SUCCESS, null, appInfo, null, null, null)
    }

    fun uninstallFailed(nativeCode: Int, errorMsg: String?, packageName: String) {
        val appInfo = AppInfo().also {
            it.uri = packageName
        }
        sendEvent(CODE_UNINSTALL_FAILED, null, appInfo, null, uninstallCodeConvert(nativeCode), errorMsg)
    }

    /**
     * This is the only overload that reaches the network. Its response is discarded, and any
     * exception propagates to the calling coroutine, where reportScope's handler logs it.
     */
    private suspend fun sendEvent(event: EventRequestBody) {
        eventApi.sendEvent(event)
    }

}

/**
 * Event codes sent in EventInfo.code. The two convert functions below map to sub-codes that sit
 * just above their failure code, such as 30401 to 30406 for CODE_INSTALL_FAILED.
 */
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
 * Flattens an AppBaseInfo into the entry reported in appList; each channel report field is copied
 * when channelReportInfo exists and is null otherwise.
 */
private fun AppBaseInfo.toAppInfo(): AppInfo {
    return AppInfo().apply {
        this.uri = this@toAppInfo.uri
        this.appId = this@toAppInfo.id
        this.channelAppId = this@toAppInfo.channelReportInfo?.channelAppId
        this.channelVersionId = this@toAppInfo.channelReportInfo?.channelVersionId
        this.recommendId = this@toAppInfo.channelReportInfo?.channelRecommendId
        this.channelId = this@toAppInfo.channelReportInfo?.thirdPartyChannelId
        // The installed version is read once and shared by both apk and res, and a null result
        // becomes 0.
        val currentVersionCode = PackageUtil.getInstalledVersion(this@toAppInfo.uri) ?: 0L
        this.apk = ApkInfo().also { apk ->
            apk.currentVersionCode = currentVersionCode
            // A missing apk or res section gives a target version of 0.
            apk.targetVersionCode = this@toAppInfo.apk?.versionCode ?: 0L
        }
        this.res = ApkInfo().also { res ->
            res.currentVersionCode = currentVersionCode
            res.targetVersionCode = this@toAppInfo.res?.versionCode ?: 0L
        }
        // Both keys are always present, with null values when channelReportInfo is null.
        this.extInfo =
            mapOf(
                "source" to this@toAppInfo.channelReportInfo?.channelSource,
                "data_analysis_id" to this@toAppInfo.channelReportInfo?.channelAnalysisId
            )
    }
}

/**
 * Maps a native install result to the reported error code, merging 2 and 3 into 30402. For
 * example, 4 gives 30403, and any unlisted value such as 0 or 8 gives null.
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
 * Uninstall results 1, 2 and 5 map to 30601, 30602 and 30603 in turn, and every other value, 3 and
 * 4 included, gives null.
 */
fun uninstallCodeConvert(nativeCode: Int): Int? {
    return when (nativeCode) {
        1 -> 30601
        2 -> 30602
        5 -> 30603
        else -> null
    }
}

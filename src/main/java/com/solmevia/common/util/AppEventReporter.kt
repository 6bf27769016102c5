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
     * The service is created on the first report rather than when the object loads.
     */
    private val eventApi by lazy { FastNet.create(AppEventApi::class.java) }

    /**
     * SupervisorJob keeps one failed report from cancelling the others, and the handler logs
     * failures instead of letting them crash the app.
     */
    private val reportScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        SkyLog.e("AppEventReporter", exception, "event report error")
    })

    // ================================
    // 广告位类

    fun exposure(apps: List<AppBaseInfo>, fromDetailPage: Boolean) {
        reportScope.launch {
            // Apps with a null channel are grouped under "", so one request is sent per channel,
            // and an empty list sends nothing.
            apps.groupBy { it.channel ?: "" }
                .forEach { (channel, infos) ->
                    val eventBody = EventRequestBody().also {
                        it.channel = channel
                        it.event = EventInfo().apply {
                            this.code = 7000
                            if (fromDetailPage) {
                                this.interfaceName = "getAppDetailBatch"
                                this.lastInterfaceName = "getRecommendADList"
                            } else {
                                this.interfaceName = "getRecommendADList"
                            }
                            this.appList = infos.map {
                                it.toAppInfo()
                            }
                        }
                    }
                    // Requests for a batch are sent one after another in a single coroutine, so a
                    // failure skips the channels that remain.
                    sendEvent(eventBody)
                }
        }
    }

    fun click(app: AppBaseInfo?, fromDetailPage: Boolean, isInstallClick: Boolean) {
        reportScope.launch {
            val eventBody = EventRequestBody().also {
                it.channel = app?.channel
                it.event = EventInfo().apply {
                    this.code = 8000
                    if (fromDetailPage) {
                        this.interfaceName = "getAppDetailBatch"
                        this.lastInterfaceName = "getRecommendADList"
                    } else {
                        this.interfaceName = "getRecommendADList"
                    }
                    // The click type is "900" for an install click and "200" for any other click.
                    this.clickType = if (isInstallClick) "900" else "200"
                    // A null app still sends an event, with a null channel and a null appList.
                    this.appList = app?.toAppInfo()?.let {
                        listOf(it)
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
        // This returns at once, so callers never see whether the report succeeded.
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
                        listOf(it)
                    }
                }
            }
            sendEvent(eventBody)
        }
    }


    // ================================
    // 下载安装卸载类

    fun apkVerifySuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(20000, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun apkVerifyFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(20100, channel, appInfo, versionFromDetailApi, 20101, null)
    }

    fun downloadStart(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(10000, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun downloadSuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(10100, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun downloadFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean, errorMsg: String?) {
        sendEvent(10200, channel, appInfo, versionFromDetailApi, 10201, errorMsg)
    }

    fun installStart(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(30100, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun installSuccess(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean) {
        sendEvent(30300, channel, appInfo, versionFromDetailApi, null, null)
    }

    fun installFailed(channel: String?, appInfo: AppInfo, versionFromDetailApi: Boolean, nativeCode: Int, errorMsg: String?) {
        sendEvent(30400, channel, appInfo, versionFromDetailApi, installCodeConvert(nativeCode), errorMsg)
    }

    fun uninstallSuccess(packageName: String) {
        val appInfo = AppInfo().also {
            // Uninstall events have no AppBaseInfo, so the package name travels in uri and the
            // channel is null.
            it.uri = packageName
        }
        sendEvent(30500, null, appInfo, null, null, null)
    }

    fun uninstallFailed(nativeCode: Int, errorMsg: String?, packageName: String) {
        val appInfo = AppInfo().also {
            it.uri = packageName
        }
        sendEvent(30600, null, appInfo, null, uninstallCodeConvert(nativeCode), errorMsg)
    }

    /**
     * Exceptions from the call propagate to the launching coroutine and reach reportScope's
     * handler.
     */
    private suspend fun sendEvent(event: EventRequestBody) {
        eventApi.sendEvent(event)
    }

}

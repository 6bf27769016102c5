/*
 * Installs app-store entries behind a network check. installWithWifiCheck passes a loop over the
 * entries to withWifiCheck. withWifiCheck stops with a toast when offline. It reads the
 * cellular-reminder setting on the IO dispatcher, then either runs the loop at once or only after
 * the user confirms in a dialog when not on Wi-Fi. For each entry, installApp builds meta and
 * version params from the AppBaseInfo and hands both to AppStoreClient, logging any exception
 * instead of throwing it.
 */
package com.solmevia.common.util

import android.content.Context
import android.content.DialogInterface
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.common.R
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.datastore.CellularRemindConst
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.common.datastore.DataStoreKey
import com.solmevia.common.moshi.Moshior
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行安装应用
 */
fun installApp(
    baseInfo: AppBaseInfo,
    fromDetailPage: Boolean
) {
    // Catching here means a null id or uri (the !! in toMetaParams) or a failing install is only
    // logged, so the loop in installWithWifiCheck goes on to the next entry.
    try {
        AppStoreClient.install(
            baseInfo.toMetaParams(),
            baseInfo.toVersionParams(fromDetailPage)
        )

    } catch (e: Exception) {
        SkyLog.e("InstallUtil", e, "install app error")

    }
}

/**
 * 检查 Wi-Fi 并执行操作
 */
suspend fun installWithWifiCheck(
    context: Context,
    fromDetailPage: Boolean,
    vararg appBaseInfo: AppBaseInfo
) = withWifiCheck(context) {
    // Entries install in the order given; with zero entries the network check and possible dialog
    // still happen but nothing installs.
    appBaseInfo.forEach {
        installApp(it, fromDetailPage)
    }
}

fun AppBaseInfo.toMetaParams(): InstallMetaParams {
    val channelReportInfo = channelReportInfo?.toJsonV2()
    // id and uri are required and throw when null; icon and name fall back to empty strings;
    // priority is always NORMAL.
    return InstallMetaParams(
        appId = id!!,
        iconUrl = iconUrl ?: "",
        appName = name ?: "",
        appPackageName = uri!!,
        priority = Priority.NORMAL,
        appChannel = channel,
        reportInfoJson = channelReportInfo
    )
}


fun AppBaseInfo.toVersionParams(
    fromDetailApi: Boolean
): InstallVersionParams? {
    // A null id, apk, downloadUrl, fileSize, hashType or hashValue throws inside and yields null
    // rather than propagating; only versionName gets a default.
    return try {
        InstallVersionParams(
            appId = id!!,
            appVersionCode = apk!!.versionCode.toInt(),
            appVersionName = apk!!.versionName ?: "",
            apkDownloadUrl = apk!!.downloadUrl!!,
            apkTotalBytes = apk!!.fileSize!!,
            apkFileHashType = apk!!.hashType!!,
            apkFileHashValue = apk!!.hashValue!!,
            fromDetailApi = fromDetailApi
        )
    } catch (e: Exception) {
        null
    }
}


// 函数签名显式接收 Context
suspend fun withWifiCheck(
    context: Context,
    action: () -> Unit
) {
    if (!NetUtil.isNetworkConnected()) {
        context.toast(R.string.empty_no_network_tip)
        return
    }
    // The persisted setting is read off the calling thread and defaults to EVERYTIME when never
    // stored.
    val remindType = withContext(Dispatchers.IO) {
        DataStoreImpl.getSyncData(DataStoreKey.CELLULAR_DATA_REMIND_KEY, CellularRemindConst.EVERYTIME)
    }

    // For example, on cellular with the setting left at EVERYTIME the dialog appears; with any
    // other setting, or on Wi-Fi, the action runs directly.
    val shouldShowDialog = remindType == CellularRemindConst.EVERYTIME && !NetUtil.isWifi()

    if (shouldShowDialog) {
        // The action runs only on the positive button; cancel just dismisses. This call returns
        // right after show(), before the user chooses.
        SkyAlertDialogBuilder(context)
            .setTitle(R.string.install_wifi_title)
            .setPositiveButton(R.string.install_continue, DialogInterface.OnClickListener { _, _ -> action() })
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    } else {
        action()
    }
}

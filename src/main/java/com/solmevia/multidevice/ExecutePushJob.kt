/*
 * Carries out pushed app commands and reports each outcome back to the command server. Install and
 * update fetch the app's remote info and start an app store install only when a newer build
 * exists; uninstall removes the package. dealPushTask stores the command in one shared field and
 * registers a store callback. The callbacks match events against that field's appID or uri, and
 * reportResult posts the result on an IO coroutine, then removes the listener for the command
 * type. A later command overwrites the field, so only the newest command's events are matched.
 */
package com.solmevia.multidevice

import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.toMetaParams
import com.solmevia.common.util.toVersionParams
import com.solmevia.common.util.NetUtil
import com.solmevia.common.util.PackageUtil
import com.solmevia.multidevice.bean.AppBaseBody
import com.solmevia.multidevice.bean.CmdAppData
import com.solmevia.multidevice.bean.FailedInfo
import com.solmevia.multidevice.bean.ResultDataBody
import com.solmevia.multidevice.interfaceapi.ICmdApi
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Execute push task
 *
 */
class ExecutePushJob {
    internal val TAG = "ExecutePushJob"
    /**
     * The command being executed, read by both callbacks, by the report body and by listener
     * removal.
     */
    private var mCmdAppData: CmdAppData? = null

    //Command api
    private val mICmdApi by lazy {
        FastNet.create(ICmdApi::class.java)
    }

    //Install callback
    private val installCallback = object : IAppInstallCallback {
        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            // Events for other apps are ignored. Any status outside the four listed leaves the
            // callback registered until one of them arrives.
            if (appId == mCmdAppData?.appID) {
                when (status) {
                    Status.DOWNLOAD_FAILED -> {
                        reportResult("exec_failed", errorInfo)
                    }
                    Status.INSTALL_SUCCESS -> {
                        reportExecSuccess()
                    }
                    Status.INSTALL_FAILED -> {
                        reportResult("exec_failed", errorInfo)
                    }
                    Status.UNKNOWN -> {
                        reportResult("exec_failed", errorInfo)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    //UnInstall callback
    private val unInstallCallback = object : IAppUninstallCallback {
        override fun onUninstalling(packageName: String) {

        }

        override fun onUninstallSuccess(packageName: String) {
            // For uninstall, uri is compared as the package name, since that is what unInstallApp
            // passed to the store.
            if (packageName == mCmdAppData?.uri) {
                reportExecSuccess()
            }
        }

        override fun onUninstallError(packageName: String, info: ErrorInfo) {
            if (packageName == mCmdAppData?.uri) {
                reportResult("exec_failed", info)
            }
        }
    }

    /**
     * Update shares the install callback because it runs through the same install path. Empty or
     * unknown types remove nothing.
     */
    private fun removeListener(cmdType: String) {
        SkyLog.d(TAG, "removeListener:$cmdType")
        when (cmdType) {
            "uninstall" -> {
                AppStoreClient.removeUninstallCallback(unInstallCallback)
            }
            "install" -> {
                AppStoreClient.removeInstallCallback(installCallback)
            }
            "update" -> {
                AppStoreClient.removeInstallCallback(installCallback)
            }
        }
    }

    private fun reportExecSuccess() = reportResult("exec_success", null)

    private fun reportResult(execStatus: String, errorInfo: ErrorInfo?) {
        SkyLog.d(TAG, "reportResult :${mCmdAppData?.cmdType}  execStatus:$execStatus")
        // The report is sent without waiting, and removeListener below runs at once. A failed
        // request is only logged and is not retried.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "reportResult error")
        }) {
            // Version is the one installed when the report runs, or 0 if the package is absent.
            // The timestamp is in seconds, so 1700000000123 ms becomes 1700000000. FailedInfo is
            // built even on success, with null code and msg.
            val resultDataBody = ResultDataBody(
                mCmdAppData?.cmdID,
                mCmdAppData?.reportData,
                mCmdAppData?.uri,
                PackageUtil.getInstalledVersion(mCmdAppData?.uri) ?: 0,
                execStatus,
                FailedInfo(errorInfo?.code, errorInfo?.msg),
                System.currentTimeMillis() / 1000,
                mCmdAppData?.cmdType
            )
            mICmdApi.reportResults(resultDataBody)
        }
        removeListener(mCmdAppData?.cmdType ?: "")
    }

    /**
     * Installs the app if a newer version is available; on mobile data the download is paused
     */
    private fun startDownloadApp(appId: String, packageName: String, isMobileData: Boolean) {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "startDownloadApp by appId error")
        }) {
            val response = mICmdApi.getAppBaseInfo(AppBaseBody(appId, packageName))
            val appBaseInfo = response.data
            // With no data in the response, nothing is installed or reported.
            if (appBaseInfo != null) {
                //Nothing newer to install: report success
                val installedVersion = PackageUtil.getInstalledVersion(appBaseInfo.uri) ?: 0
                val remoteVersion = appBaseInfo.apk?.versionCode ?: 0
                // Installs only when the remote uri equals the requested package and the remote
                // versionCode is higher. For example, installed 5 and remote 5 reports success
                // without downloading, while remote 6 installs. A different uri also reports
                // success.
                if (!(appBaseInfo.uri == packageName && remoteVersion > installedVersion)) {
                    reportExecSuccess()
                    SkyLog.d(TAG, "App is The newest :${packageName}")
                    return@launch
                }
                //Download the newest version
                val metaParams = appBaseInfo.toMetaParams()
                val versionParams = appBaseInfo.toVersionParams(false)

                AppStoreClient.install(metaParams, versionParams)
                // On mobile data the install is started and then paused, and no callback is added,
                // so no result is reported. A null id makes !! throw, and the handler logs it.
                if (isMobileData) {
                    AppStoreClient.pauseInstall(appBaseInfo.id!!)
                    SkyLog.d(TAG, "pause download for mobile data")
                } else {
                    // The callback is added after install starts and is keyed by appId, matching
                    // the check in installCallback.
                    AppStoreClient.addInstallCallback(installCallback, appId)
                }
            }
        }
    }

    //Uninstall the app
    private fun unInstallApp(packageName: String?) {
        if (packageName.isNullOrEmpty())
            return
        // The callback is added after the uninstall request and is removed by reportResult on
        // success or error.
        AppStoreClient.uninstall(packageName)
        AppStoreClient.addUninstallCallback(unInstallCallback)
    }

    /**
     * Execute commands for distribution
     */
    fun dealPushTask(cmdType: String?, cmdAppData: CmdAppData) {
        mCmdAppData = cmdAppData
        val appID = cmdAppData.appID
        val uri = cmdAppData.uri
        // The field is already replaced before these checks, yet an invalid command returns
        // without any report. Uninstall also needs a non-empty appID.
        if (appID.isNullOrEmpty() || uri.isNullOrEmpty() || cmdType == null)
            return
        when (cmdType) {
            "install", "update" -> {
                // Without a network the command is only logged: nothing is reported and no
                // listener is added.
                if (NetUtil.isNetworkConnected()) {
                    if (NetUtil.isWifi()) {
                        startDownloadApp(appID, uri, false)
                    } else {
                        startDownloadApp(appID, uri, true)
                    }
                } else {
                    SkyLog.d(TAG, "The network is not available")
                }
            }
            "uninstall" -> {
                unInstallApp(uri)
            }
        }
    }
}

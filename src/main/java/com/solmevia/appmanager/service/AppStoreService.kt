/*
 * Serves the app store's remote interface in three ways: install-state queries read the local
 * database synchronously, while suggestion, latest-version and upgrade lookups run on IO
 * coroutines and answer through a callback that is recycled afterwards. Install, pause, resume,
 * cancel and uninstall commands are not run here; each becomes an Intent with an action string and
 * extras, started against AppManagerService. The companion initializer starts that service when
 * the class is first initialized, before any command intent is sent. Callback registration and
 * upgrade badges are held in the shared CallbackManager and BadgeManager objects.
 */
package com.solmevia.appmanager.service

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.sky.appcomutil.DeviceUtil
import com.solmevia.appmanager.api.GetAppBaseInfoRequest
import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.appmanager.createPackageInfo
import com.solmevia.appmanager.db.AppManagerDatabase
import com.solmevia.appmanager.install.CallbackManager
import com.solmevia.appmanager.search.BadgeManager
import com.solmevia.appmanager.search.GetUpgradeManager
import com.solmevia.appmanager.search.SearchSuggestManager
import com.solmevia.appstoreapi.IAppStoreService
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.callback.LatestVersionResult
import com.solmevia.appstoreapi.callback.QuerySuggestResult
import com.solmevia.appstoreapi.callback.UpgradeAppResult
import com.solmevia.appstoreapi.model.AppVersionInfo
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AgreementChecker
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.toMetaParams
import com.solmevia.common.util.toVersionParams
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.annotation.ext.WhiteList

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Single log tag shared by every log call in this class, including coroutine error handlers.
 */
private const val TAG = "Installer.AppManagerService"

/**
 * Kept through code shrinking because instances are reached through the IAppStoreService interface
 * rather than by direct references in this module.
 */
@Keep
class AppStoreService : IAppStoreService {

    companion object {
        /**
         * Runs once, when the class is first initialized, so AppManagerService is already started
         * before the first method call sends it a command intent.
         */
        init {
            // 启动AppManagerService
            AppUtil.context.startService(Intent(AppUtil.context, AppManagerService::class.java))
        }
    }

    /**
     * Built on first use by queryLatestVersion or installLatestVersion; Kotlin's default lazy
     * makes that first creation synchronized across threads.
     */
    private val appManagerApi by lazy {
        FastNet.create(IAppManagerApi::class.java)
    }

    override fun getMessageForSecure(flag: String): String? {
        // Only two flags are answered. Any other flag is logged at debug level and gets an empty
        // string rather than null.
        return when (flag) {
            "get_device_id_for_update_sdk" -> DeviceUtil.deviceId
            "get_api_env_for_update_sdk" -> ApiEnv.getHost()
            else -> {
                SkyLog.d(TAG, "can't getMessageForSecure:$flag")
                ""
            }
        }
    }

    @WhiteList("com.solmevia.appstore")
    override fun setUpgradeAppInfo(appsList: List<Pair<String, String>>) {
        // The (String, String) pairs are handed unchanged to BadgeManager; this class does not
        // interpret them.
        BadgeManager.addObserver(appsList)
    }

    override fun addInstallCallback(
        callback: IAppInstallCallback,
        focusedAppId: String?
    ) {
        // Registration is delegated as is, and focusedAppId may be null. The matching
        // removeInstallCallback must be called with the same instance to unregister it.
        CallbackManager.addCallback(callback, focusedAppId)
    }

    override fun addUninstallCallback(callback: IAppUninstallCallback) {
        CallbackManager.addCallback(callback)
    }

    override fun queryInstall(appId: String): PackageInfo? {
        // runBlocking blocks the calling thread until the database reads finish. The result is
        // null when no meta row exists, while a missing version row is passed to createPackageInfo
        // as null.
        return runBlocking {
            val metaInfo = AppManagerDatabase.INSTANCE.metaInfoDao().queryById(appId)
                ?: return@runBlocking null
            val versionInfo = AppManagerDatabase.INSTANCE.versionInfoDao().queryById(appId)
            createPackageInfo(metaInfo, versionInfo)
        }
    }

    override fun queryInstall(appIds: List<String>): List<PackageInfo> {
        return runBlocking {
            val metaInfoList =
                AppManagerDatabase.INSTANCE.metaInfoDao().queryByIds(appIds)
            val versionInfoList =
                AppManagerDatabase.INSTANCE.versionInfoDao().queryByIds(appIds)
            // Output follows the meta rows only: an id with a version row but no meta row is
            // dropped. For example, 3 meta rows and 2 version rows give 3 results, one of them
            // with a null version.
            metaInfoList.map { metaInfo ->
                val versionInfo =
                    versionInfoList.find { it.appId == metaInfo.appId }
                createPackageInfo(
                    metaInfo,
                    versionInfo
                )
            }
        }
    }

    override fun queryAllInstall(): List<PackageInfo> {
        // Same join as the list overload, but over every stored row rather than a given set of
        // ids.
        return runBlocking {
            val metaInfoList =
                AppManagerDatabase.INSTANCE.metaInfoDao().queryAll()
            val versionInfoList =
                AppManagerDatabase.INSTANCE.versionInfoDao().queryAll()
            metaInfoList.map { metaInfo ->
                val versionInfo =
                    versionInfoList.find { it.appId == metaInfo.appId }
                createPackageInfo(
                    metaInfo,
                    versionInfo
                )
            }
        }
    }

    override fun querySuggestApp(
        keyWord: String,
        resultCallback: QuerySuggestResult
    ) {
        // Fire-and-forget on IO. The handler only logs, and catches for example an exception
        // thrown by the callback's success, which reaches it after the finally block has recycled
        // the callback.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "querySuggestApp error")
        }) {
            val appSuggestInfoList =
                try {
                    // Without agreement no search is made, and the caller still receives success
                    // with an empty list.
                    if (AgreementChecker.hasAgreed()) {
                        SearchSuggestManager.querySuggestAppList(keyWord)
                    } else {
                        emptyList()
                    }
                } catch (e: Exception) {
                    SkyLog.e(TAG, e, "querySuggestAppList error")
                    emptyList()
                }
            try {
                resultCallback.success(appSuggestInfoList)
            } finally {
                // finally guarantees the callback is recycled even when success throws, so each
                // callback is released once per call.
                SkyRanger.recycleCallback(resultCallback)
            }
        }
    }

    override fun queryLatestVersion(
        packageName: String,
        resultCallback: LatestVersionResult
    ) {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "queryLatestVersion error")
        }) {
            // Stays null when agreement is missing, the response carries no data, or the request
            // throws; in each case the caller receives success(null).
            var appVersionInfo: AppVersionInfo? = null
            try {
                if (AgreementChecker.hasAgreed()) {
                    val appBaseInfo =
                        appManagerApi.getAppBaseInfo(GetAppBaseInfoRequest(packageName = packageName)).data
                    if (appBaseInfo != null) {
                        // packageName is taken from the uri field, and both version fields become
                        // null when the response has no apk section.
                        appVersionInfo = AppVersionInfo(
                            appId = appBaseInfo.id,
                            appName = appBaseInfo.name,
                            packageName = appBaseInfo.uri,
                            versionCode = appBaseInfo.apk?.versionCode,
                            versionName = appBaseInfo.apk?.versionName
                        )
                    }
                }
            } catch (e: Exception) {
                SkyLog.e(TAG, e, "getAppBaseInfo error")
            }
            try {
                resultCallback.success(appVersionInfo)
            } finally {
                SkyRanger.recycleCallback(resultCallback)
            }
        }
    }

    override fun getUpgradeApp(resultCallback: UpgradeAppResult) {
        // Same pattern as querySuggestApp: agreement gate, errors reduced to an empty list,
        // callback recycled in finally.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "getUpgradeApp error")
        }) {
            val upgradeAppList =
                try {
                    if (AgreementChecker.hasAgreed()) {
                        GetUpgradeManager.getUpgradeAppList()
                    } else {
                        emptyList()
                    }
                } catch (e: Exception) {
                    SkyLog.e(TAG, e, "getUpgradeAppList error")
                    emptyList()
                }
            try {
                resultCallback.success(upgradeAppList)
            } finally {
                SkyRanger.recycleCallback(resultCallback)
            }
        }
    }

    @WhiteList("com.solmevia.appstore")
    override fun uninstall(packageName: String) {
        // Uninstall is only requested here. The package name travels as an extra and the service
        // carries out the removal asynchronously, so this returns before anything is uninstalled.
        AppUtil.context.startService(
            Intent(AppUtil.context, AppManagerService::class.java).apply {
                action = "com.solmevia.appmanager.UNINSTALL_PACKAGE"
                putExtra(
                    "com.solmevia.appmanager.EXTRA_PACKAGE_NAME",
                    packageName
                )
            }
        )
    }

    override fun removeInstallCallback(callback: IAppInstallCallback) {
        CallbackManager.removeCallback(callback)
    }

    override fun removeUninstallCallback(callback: IAppUninstallCallback) {
        CallbackManager.removeCallback(callback)
    }

    override fun resumeInstall(
        appId: String,
        priority: Priority?
    ) {
        // Caller data is read only for the log line below; its package name may be null and does
        // not affect the command.
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "resumeInstall: $appId, priority: $priority, caller: ${caller?.packageName}")
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                action = "com.solmevia.appmanager.INSTALL_RESUME"
                putExtra("com.solmevia.appmanager.EXTRA_APP_ID", appId)
                // A null priority is still put into the intent, so reading its absence from the
                // extra is left to the service.
                putExtra("com.solmevia.appmanager.EXTRA_PRIORITY", priority)
            })
    }

    override fun pauseInstall(appId: String) {
        // Pause, cancel and the bulk commands below repeat this shape: log the caller, then send
        // one action with the app id or priority as extras.
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "pauseInstall: $appId, caller: ${caller?.packageName}")
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                action = "com.solmevia.appmanager.INSTALL_PAUSE"
                putExtra("com.solmevia.appmanager.EXTRA_APP_ID", appId)
            })
    }

    override fun cancelInstall(appId: String) {
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "cancelInstall: $appId, caller: ${caller?.packageName}")
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                action = "com.solmevia.appmanager.INSTALL_CANCEL"
                putExtra("com.solmevia.appmanager.EXTRA_APP_ID", appId)
            })
    }

    override fun resumeAll(priority: Priority?) {
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "resumeAll, priority: $priority, caller: ${caller?.packageName}")
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                // Bulk resume carries no app id, only the optional priority.
                action = "com.solmevia.appmanager.INSTALL_RESUME_ALL"
                putExtra("com.solmevia.appmanager.EXTRA_PRIORITY", priority)
            })
    }

    override fun pauseAll(priority: Priority?) {
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "pauseAll, priority: $priority, caller: ${caller?.packageName}")
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                // Bulk pause also carries only the optional priority, which the service receives
                // as sent.
                action = "com.solmevia.appmanager.INSTALL_PAUSE_ALL"
                putExtra("com.solmevia.appmanager.EXTRA_PRIORITY", priority)
            })
    }

    override fun install(
        metaInfo: InstallMetaParams,
        versionInfo: InstallVersionParams?
    ) {
        val caller = SkyRanger.getCurrentCallerData()
        SkyLog.i(TAG, "install: $metaInfo, caller: ${caller?.packageName}")
        // The caller's params are forwarded as intent extras and the work happens in
        // AppManagerService. A null versionInfo is still put under its key.
        AppUtil.context.startService(
            Intent(
                AppUtil.context,
                AppManagerService::class.java
            ).apply {
                action = "com.solmevia.appmanager.INSTALL_PACKAGE"
                putExtra(
                    "com.solmevia.appmanager.EXTRA_INSTALL_META_INFO",
                    metaInfo
                )
                putExtra(
                    "com.solmevia.appmanager.EXTRA_INSTALL_VERSION_INFO",
                    versionInfo
                )
            })
    }

    @Deprecated("仅为兼容旧版本使用", ReplaceWith("install(metaInfo, versionInfo)"))
    override fun installLatestVersion(appId: String) {
        // Legacy entry point: resolves the app by id alone, with no package name.
        installLatestVersion(appId, null)
    }

    internal fun installLatestVersion(appId: String?, packageName: String?) {
        // Either identifier is enough for the lookup; when both are null or empty the call returns
        // without any request.
        if (appId.isNullOrEmpty() && packageName.isNullOrEmpty()) return
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            SkyLog.e(TAG, throwable, "installLatestVersion by appId error")
        }) {
            // Network failures here reach only the coroutine handler and are logged; no callback
            // or install follows.
            val getAppBaseInfoResponse = appManagerApi.getAppBaseInfo(
                body = GetAppBaseInfoRequest(
                    appId = appId,
                    packageName = packageName
                )
            )
            val appBaseInfo: AppBaseInfo? = getAppBaseInfoResponse.data
            // Null response data means nothing is installed. Otherwise the converted params go
            // through install, so the request ends as an INSTALL_PACKAGE intent sent from this IO
            // thread.
            appBaseInfo?.let {
                install(
                    metaInfo = it.toMetaParams(),
                    versionInfo = it.toVersionParams(true)
                )
            }
        }
    }

    @Deprecated("仅为兼容旧版本使用", ReplaceWith("resumeInstall(appId, priority)"))
    override fun resumeInstall(appId: String) {
        // Legacy overload without a priority, fixed to Priority.NORMAL before delegating to the
        // two-argument resumeInstall.
        resumeInstall(appId, Priority.NORMAL)
    }
}

/*
 * Exposes the app store operations as one object that implements the same interface it forwards
 * to. Each install, query or control call builds a proxy through createServiceInstance and invokes
 * the matching method on it. Any Exception on that path goes to errorHandler, and calls that
 * return a value then yield an empty or null fallback. Listener registration never reaches the
 * proxy and stays in CallbackManager.
 */
package com.solmevia.appstoreapi

import android.annotation.SuppressLint
import android.content.ComponentName
import com.solmevia.appstoreapi.callback.CallbackManager
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.callback.LatestVersionResult
import com.solmevia.appstoreapi.callback.QuerySuggestResult
import com.solmevia.appstoreapi.callback.UpgradeAppResult
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.skyranger.SkyRanger

/**
 * 应用商店的客户端，所有调用都转发给服务端，异常交给[errorHandler]处理
 *
 */
@Suppress("TooManyFunctions")
object AppStoreClient : IAppStoreService {

    // 应用商店服务端的包名
    private const val PACKAGE_NAME = "com.solmevia.appstore"

    // 服务端服务的完全限定名
    private const val SERVICE_NAME = "com.solmevia.appmanager.service.AppStoreService"

    // skyranger请求前用于作为内容提供者申请连接
    private const val COMPONENT_NAME = "com.solmevia.common.basesdk.ranger.RangerProvider"
    /**
     * Pairs the store package with the provider class; createServiceInstance passes it to
     * SkyRanger.create on every forwarded call.
     */
    internal val component = ComponentName(PACKAGE_NAME, COMPONENT_NAME)

    /**
     * Receives every Exception caught around a forwarded call. The default rethrows, so a failure
     * still reaches the caller and the fallback values below are only returned once a handler that
     * returns normally is assigned. Throwables that are not Exceptions are not caught and skip
     * this handler.
     */
    var errorHandler: (Throwable) -> Unit = {
        throw it
    }

    /**
     * Registration stays local in CallbackManager and is not wrapped in try/catch, so anything it
     * throws propagates directly instead of going through errorHandler; focusedAppId is passed on
     * unchanged, null included.
     */
    override fun addInstallCallback(callback: IAppInstallCallback, focusedAppId: String?) {
        CallbackManager.addCallback(callback, focusedAppId)
    }

    override fun addUninstallCallback(callback: IAppUninstallCallback) {
        CallbackManager.addCallback(callback)
    }

    /**
     * Proxy creation sits inside the try, so a failure to build it is routed to errorHandler just
     * like a failure of the remote call.
     */
    override fun cancelInstall(appId: String) {
        try {
            createServiceInstance().cancelInstall(appId)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    @SuppressLint("TooGenericExceptionCaught")
    override fun getMessageForSecure(flag: String): String? {
        return try {
            createServiceInstance().getMessageForSecure(flag)
        } catch (e: Exception) {
            // Falls back to an empty string rather than null, so a null result can only come from
            // the service itself.
            errorHandler(e)
            ""
        }
    }

    override fun getUpgradeApp(resultCallback: UpgradeAppResult) {
        try {
            createServiceInstance().getUpgradeApp(resultCallback)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun install(metaInfo: InstallMetaParams, versionInfo: InstallVersionParams?) {
        try {
            createServiceInstance().install(metaInfo, versionInfo)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    @Deprecated("仅为兼容旧版本使用", replaceWith = ReplaceWith("install(metaInfo, versionInfo)"))
    override fun installLatestVersion(appId: String) {
        try {
            createServiceInstance().installLatestVersion(appId)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun pauseAll(priority: Priority?) {
        try {
            createServiceInstance().pauseAll(priority)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun pauseInstall(appId: String) {
        try {
            createServiceInstance().pauseInstall(appId)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun queryAllInstall(): List<PackageInfo> {
        return try {
            createServiceInstance().queryAllInstall()
        } catch (e: Exception) {
            errorHandler(e)
            // With a non-throwing errorHandler, a failed query looks the same as a store reporting
            // nothing installed: both yield an empty list.
            emptyList()
        }
    }

    override fun queryInstall(appId: String): PackageInfo? {
        return try {
            createServiceInstance().queryInstall(appId)
        } catch (e: Exception) {
            errorHandler(e)
            // Null is also a valid answer from the service, so after a handled failure the caller
            // cannot tell the two cases apart.
            null
        }
    }

    /**
     * The result is expected through resultCallback; when the call throws, this method hands
     * nothing to the callback and only errorHandler runs.
     */
    override fun queryLatestVersion(packageName: String, resultCallback: LatestVersionResult) {
        try {
            createServiceInstance().queryLatestVersion(packageName, resultCallback)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun querySuggestApp(keyWord: String, resultCallback: QuerySuggestResult) {
        try {
            createServiceInstance().querySuggestApp(keyWord, resultCallback)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun removeInstallCallback(callback: IAppInstallCallback) {
        CallbackManager.removeCallback(callback)
    }

    override fun removeUninstallCallback(callback: IAppUninstallCallback) {
        CallbackManager.removeCallback(callback)
    }

    override fun resumeAll(priority: Priority?) {
        try {
            createServiceInstance().resumeAll(priority)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun resumeInstall(appId: String, priority: Priority?) {
        try {
            createServiceInstance().resumeInstall(appId, priority)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun setUpgradeAppInfo(apps: List<Pair<String, String>>) {
        try {
            createServiceInstance().setUpgradeAppInfo(apps)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    override fun uninstall(packageName: String) {
        try {
            createServiceInstance().uninstall(packageName)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    /**
     * A handled failure returns an empty list for the whole batch, never partial results.
     */
    override fun queryInstall(appIds: List<String>): List<PackageInfo> {
        return try {
            createServiceInstance().queryInstall(appIds)
        } catch (e: Exception) {
            errorHandler(e)
            emptyList()
        }
    }

    /**
     * Calling resumeInstall(appId) resolves to this one-argument overload rather than to the
     * priority overload with its default, because Kotlin prefers the candidate needing no default
     * arguments; pass priority explicitly, even null, to reach the newer path.
     */
    @Deprecated("仅为兼容旧版本使用", replaceWith = ReplaceWith("resumeInstall(appId, priority)"))
    override fun resumeInstall(appId: String) {
        try {
            createServiceInstance().resumeInstall(appId)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    /**
     * Called anew for each forwarded method; this object keeps no proxy field, so every call gets
     * whatever SkyRanger.create returns for component, SERVICE_NAME and this interface.
     */
    internal fun createServiceInstance(): IAppStoreService {
        return SkyRanger.create(component, SERVICE_NAME, IAppStoreService::class.java)
    }
}

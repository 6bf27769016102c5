/*
 * Forwards app store install and uninstall events to many local callbacks through one IPC listener
 * of each kind registered with the app store service. The local lists are guarded by the object's
 * monitor. An IPC listener is added when its list goes from empty to non-empty and removed when
 * the list empties again. When the service component starts again, or a listener is recycled while
 * still connected, listeners are re-added for lists that are not empty. Errors from the service go
 * to AppStoreClient.errorHandler instead of reaching the caller.
 */
package com.solmevia.appstoreapi.callback

import android.content.ComponentName
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.api.ProviderStateListener

object CallbackManager {
    private val appStoreApi by lazy { AppStoreClient.createServiceInstance() }
    /**
     * Each wrapper pairs a local callback with an optional app id filter; adding the same callback
     * twice stores and notifies it twice.
     */
    private val installCallbackList = mutableListOf<AppInstallCallbackWrapper>()
    private val uninstallCallbackList = mutableListOf<IAppUninstallCallback>()

    /**
     * The single listener handed to the service; PackageInfo events are routed by target.appId,
     * the others by their appId argument.
     */
    private val ipcInstallCallback = object : IAppInstallCallback {
        override fun onDownloadProgress(appId: String, downloadBytes: Long, totalBytes: Long) {
            notifyInstallCallback(appId) { it.onDownloadProgress(appId, downloadBytes, totalBytes) }
        }

        override fun onInstallVersionDefine(target: PackageInfo) {
            notifyInstallCallback(target.appId) { it.onInstallVersionDefine(target) }
        }

        override fun onRecycle() {
            super.onRecycle()
            // 应用管理器服务断开重新拉起后需要监听当前存在的回调
            if (installCallbackList.isNotEmpty() && SkyRanger.isConnect(AppStoreClient.component))
                addIpcInstallListener()
        }

        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            notifyInstallCallback(appId) { it.onStatusChanged(appId, status, errorInfo) }
        }

        override fun onTaskEnqueue(target: PackageInfo) {
            notifyInstallCallback(target.appId) { it.onTaskEnqueue(target) }
        }
    }
    private val ipcUninstallCallback = object : IAppUninstallCallback {
        override fun onRecycle() {
            super.onRecycle()
            // 应用管理器服务断开重新拉起后需要监听当前存在的回调
            if (uninstallCallbackList.isNotEmpty() && SkyRanger.isConnect(AppStoreClient.component))
                addIpcUninstallListener()
        }

        override fun onUninstallError(packageName: String, info: ErrorInfo) {
            notifyUninstallCallback { it.onUninstallError(packageName, info) }
        }

        override fun onUninstallSuccess(packageName: String) {
            notifyUninstallCallback { it.onUninstallSuccess(packageName) }
        }

        override fun onUninstalling(packageName: String) {
            notifyUninstallCallback { it.onUninstalling(packageName) }
        }

    }

    init {
        SkyRanger.registerProviderStateListener(object : ProviderStateListener {
            override fun onProviderStart(componentName: ComponentName?) {
                // 当应用管理器拉起时，增加全局监听
                if (componentName == AppStoreClient.component) {
                    if (installCallbackList.isNotEmpty()) addIpcInstallListener()
                    if (uninstallCallbackList.isNotEmpty()) addIpcUninstallListener()
                }
            }

            override fun onProviderStop(componentName: ComponentName?) {}

        })
    }

    private fun addIpcInstallListener() {
        try {
            appStoreApi.addInstallCallback(ipcInstallCallback, null)
        } catch (e: Exception) {
            AppStoreClient.errorHandler(e)
        }
    }

    private fun addIpcUninstallListener() {
        try {
            appStoreApi.addUninstallCallback(ipcUninstallCallback)
        } catch (e: Exception) {
            AppStoreClient.errorHandler(e)
        }
    }

    private fun notifyInstallCallback(appId: String, block: (IAppInstallCallback) -> Unit) {
        // Matching wrappers are copied under the lock and called after it is released, so a
        // callback may add or remove callbacks during delivery. For an event on app "x", filters
        // null, "" and "x" match, while "y" is skipped.
        val callbacks = synchronized(this) {
            installCallbackList.filter { it.focusedAppId.isNullOrEmpty() || it.focusedAppId == appId }
        }
        callbacks.forEach {
            block(it.callback)
        }
    }

    private fun notifyUninstallCallback(block: (IAppUninstallCallback) -> Unit) {
        val callbacks = synchronized(this) { uninstallCallbackList.toList() }
        callbacks.forEach {
            block(it)
        }
    }

    private fun removeIpcInstallListener() {
        try {
            appStoreApi.removeInstallCallback(ipcInstallCallback)
        } catch (e: Exception) {
            AppStoreClient.errorHandler(e)
        }
    }

    private fun removeIpcUninstallListener() {
        try {
            appStoreApi.removeUninstallCallback(ipcUninstallCallback)
        } catch (e: Exception) {
            AppStoreClient.errorHandler(e)
        }
    }

    @Synchronized
    fun addCallback(callback: IAppInstallCallback, focusedAppId: String?) {
        // The exception is handled inside addIpcInstallListener, so the callback is stored even if
        // the service call fails. Later calls then see a non-empty list and do not retry the
        // registration.
        if (installCallbackList.isEmpty()) addIpcInstallListener()
        installCallbackList.add(AppInstallCallbackWrapper(callback, focusedAppId))
    }

    @Synchronized
    fun removeCallback(callback: IAppInstallCallback) {
        // Drops every wrapper holding this callback, whatever its focusedAppId, so one added for
        // two app ids is removed from both.
        installCallbackList.removeIf { it.callback == callback }
        if (installCallbackList.isEmpty()) removeIpcInstallListener()
    }

    @Synchronized
    fun addCallback(callback: IAppUninstallCallback) {
        if (uninstallCallbackList.isEmpty()) addIpcUninstallListener()
        uninstallCallbackList.add(callback)
    }

    @Synchronized
    fun removeCallback(callback: IAppUninstallCallback) {
        // Only the first equal entry is removed, unlike removeIf on the install list.
        uninstallCallbackList.remove(callback)
        if (uninstallCallbackList.isEmpty()) removeIpcUninstallListener()
    }

    data class AppInstallCallbackWrapper(
        val callback: IAppInstallCallback,
        val focusedAppId: String?,
    )
}

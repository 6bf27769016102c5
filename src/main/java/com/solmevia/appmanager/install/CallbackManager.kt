/*
 * Keeps the registered install and uninstall listeners and forwards install progress, status,
 * task-enqueue and version events and uninstall events to them. Every list change and every
 * notification is posted to one background handler thread, so they run in posting order and never
 * overlap. Install listeners are wrapped with an optional focused app id and the caller's package.
 * An event reaches a wrapper when its focus is empty or equals the event's app id. Each listener
 * call has its own try/catch, so a throwing listener is logged and the rest are still notified.
 */
package com.solmevia.appmanager.install

import android.os.Handler
import android.os.HandlerThread
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.api.IGetRemoteCallback
import com.solmevia.skyranger.api.RemoteCallbackList

/**
 * 回调管理者
 */
object CallbackManager {

    private val installCallbackList = RemoteCallbackList<AppInstallCallbackWrapper>()

    private val uninstallCallbackList = RemoteCallbackList<IAppUninstallCallback>()

    /**
     * Created on first use. The thread is started here and nothing here stops it.
     */
    private val workHandler by lazy {
        Handler(HandlerThread("Callback-Handler").apply {
            start()
        }.looper)
    }

    /**
     * Runs block later on the handler thread against each matching install listener, not on the
     * caller's thread.
     */
    private fun notifyInstallCallback(
        appId: String,
        block: IAppInstallCallback.() -> Unit
    ) {
        workHandler.post {
            // 先收集匹配的回调，再逐个执行
            val blockList = mutableListOf<AppInstallCallbackWrapper>().apply {
                installCallbackList.forEach {
                    // A null or empty focus matches every app. For example, focus "a" receives
                    // only events for "a", while a null focus receives events for both "a" and
                    // "b".
                    if (it.focusedAppId.isNullOrEmpty() || it.focusedAppId == appId) {
                        add(it)
                    }
                }
            }
            blockList.forEach {
                try {
                    it.callback.block()
                } catch (e: Exception) {
                    LogAdapter.e(
                        "Installer.CallbackManager",
                        e,
                        "notifyInstallCallback error, ${it.callerPackageName}"
                    )
                }
            }
        }
    }

    /**
     * Uninstall listeners have no focus, so every registered one receives every event.
     */
    private fun notifyUninstallCallback(block: IAppUninstallCallback.() -> Unit) {
        workHandler.post {
            uninstallCallbackList.forEach {
                try {
                    it.block()
                } catch (e: Exception) {
                    LogAdapter.e("Installer.CallbackManager", e, "notifyUninstallCallback error")
                }
            }
        }
    }

    fun addCallback(callback: IAppInstallCallback, focusedAppId: String?) {
        // The caller data is read on the calling thread before posting, because the posted block
        // runs later on the handler thread.
        val callerPackageName = SkyRanger.getCurrentCallerData()?.packageName
        workHandler.post {
            SkyLog.i("Installer.CallbackManager", "addInstallCallback, caller: $callerPackageName")
            // 先判断list是否已经添加过该回调
            val isExist =
                installCallbackList.any { it.callback == callback && it.focusedAppId == focusedAppId }
            if (isExist) {
                SkyLog.i("Installer.CallbackManager", "$callerPackageName add callback ignore: already exists")
                return@post
            }

            installCallbackList.add(AppInstallCallbackWrapper(callback, focusedAppId, callerPackageName))
        }
    }


    /**
     * 移除安装管理回调
     */
    fun removeCallback(callback: IAppInstallCallback) {
        // Removes every entry holding this callback, whatever its focus.
        workHandler.post {
            installCallbackList.removeIf {
                it.callback == callback
            }
        }
    }

    fun addCallback(callback: IAppUninstallCallback) {
        workHandler.post {
            // Guards against registering the same callback twice, so it is notified once per
            // event.
            if (!uninstallCallbackList.contains(callback)) {
                uninstallCallbackList.add(callback)
            }
        }
    }

    fun removeCallback(callback: IAppUninstallCallback) {
        workHandler.post {
            uninstallCallbackList.remove(callback)
        }
    }

    fun handleInstallProgress(appId: String, downloadBytes: Long, totalBytes: Long) {
        notifyInstallCallback(appId) {
            onDownloadProgress(appId, downloadBytes, totalBytes)
        }
    }

    /**
     * errorInfo is left null unless the status carries an error.
     */
    fun handleInstallStatus(
        appId: String,
        status: Status,
        errorInfo: ErrorInfo? = null
    ) {
        SkyLog.i("Installer.CallbackManager", "handleInstallStatus: $appId, $status, $errorInfo")
        notifyInstallCallback(appId) {
            onStatusChanged(appId, status, errorInfo)
        }
    }

    fun handleUninstalling(packageName: String) {
        notifyUninstallCallback {
            onUninstalling(packageName)
        }
    }

    fun handleUninstallSuccess(packageName: String) {
        notifyUninstallCallback {
            onUninstallSuccess(packageName)
        }
    }

    fun handleUninstallFailed(packageName: String, errorInfo: ErrorInfo) {
        notifyUninstallCallback {
            onUninstallError(packageName, errorInfo)
        }
    }

    fun handleInstallTaskEnqueue(task: InstallTask) {
        SkyLog.i("Installer.CallbackManager", "handleTaskEnqueue: ${task.metaInfo.appId}")
        notifyInstallCallback(task.metaInfo.appId) {
            onTaskEnqueue(task.toPackageInfo())
        }
    }

    fun handleInstallVersionDefine(task: InstallTask) {
        SkyLog.i("Installer.CallbackManager", "handleVersionDefine: ${task.metaInfo.appId}")
        notifyInstallCallback(task.metaInfo.appId) {
            onInstallVersionDefine(task.toPackageInfo())
        }
    }

    /**
     * As a data class, equality compares all three fields, including the caller package.
     * getRemoteCallback hands the inner listener to the list.
     */
    data class AppInstallCallbackWrapper(
        val callback: IAppInstallCallback,
        val focusedAppId: String?,
        val callerPackageName: String?
    ) : IGetRemoteCallback<IAppInstallCallback> {

        override fun getRemoteCallback(): IAppInstallCallback {
            return callback
        }
    }
}

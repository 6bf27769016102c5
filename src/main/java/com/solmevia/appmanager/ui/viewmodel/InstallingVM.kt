/*
 * Keeps a live list of apps being downloaded or installed for the UI. On creation it loads the
 * current tasks from AppStoreClient on the IO dispatcher, publishes them, and then registers a
 * callback whose events insert, replace or drop entries keyed by appId. Each change copies the
 * list and assigns a new one, so collectors of installingItems receive a new value. The callback
 * is unregistered when the view model is closed.
 */
package com.solmevia.appmanager.ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solmevia.appmanager.ui.model.InstallingItemData
import com.solmevia.appmanager.ui.model.clone
import com.solmevia.appmanager.ui.model.toInstallingItemData
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.base.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InstallingVM(application: Application) : BaseVM(application) {

    private val _installingItems: MutableStateFlow<List<InstallingItemData>> = MutableStateFlow(emptyList())

    /**
     * 安装/下载列表
     */
    val installingItems: StateFlow<List<InstallingItemData>> = _installingItems

    /**
     * The client may call these handlers from any thread, so the edit helpers and onTaskEnqueue
     * synchronize on this object; this keeps copy-and-replace edits from overwriting each other.
     */
    val installCallback = object : IAppInstallCallback {

        @Synchronized
        private fun insertItem(appId: String, newItem: () -> InstallingItemData) {
            val list = mutableListOf<InstallingItemData>().apply { addAll(_installingItems.value) }
            list.removeIf { it.appId == appId }
            // The new item goes to the end, so a re-enqueued app moves to the bottom of the list.
            list.add(newItem.invoke())
            _installingItems.value = list
        }

        @Synchronized
        private fun removeItem(appId: String) {
            val list = mutableListOf<InstallingItemData>().apply { addAll(_installingItems.value) }
            list.removeIf { it.appId == appId }
            _installingItems.value = list
        }

        @Synchronized
        private fun updateItem(appId: String, newItem: (state: InstallingItemData) -> InstallingItemData) {
            val list = _installingItems.value
            val index = list.indexOfFirst { it.appId == appId }
            if (index != -1) {
                val localList = mutableListOf<InstallingItemData>().apply { addAll(list) }
                // Replaces the entry in place and keeps its position; an unknown appId leaves the
                // list untouched.
                localList[index] = newItem.invoke(list[index])
                _installingItems.value = localList
            }
        }

        @Synchronized
        override fun onTaskEnqueue(target: PackageInfo) {
            // An app already listed keeps its position and is overwritten, while a new app is
            // appended.
            val isReInstall = _installingItems.value.any { it.appId == target.appId }
            if (isReInstall) {
                updateItem(target.appId) { target.toInstallingItemData() }
            } else {
                insertItem(target.appId) { target.toInstallingItemData() }
            }
        }

        override fun onInstallVersionDefine(target: PackageInfo) {
            // Only refreshes an app that is already listed; it is ignored otherwise.
            updateItem(target.appId) { target.toInstallingItemData() }
        }

        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            when (status) {
                // UNKNOWN and INSTALL_SUCCESS remove the app from the list. Every other status
                // copies the entry with the new status, and errorInfo is not used.
                Status.UNKNOWN -> removeItem(appId)

                Status.INSTALL_SUCCESS -> removeItem(appId)

                else -> updateItem(appId) { it.clone(status) }
            }
        }

    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val infoList = AppStoreClient.queryAllInstall().map {
                InstallingItemData(
                    appId = it.appId,
                    appName = it.appName,
                    packageName = it.packageName,
                    iconUrl = it.iconUrl,
                    versionCode = it.appVersionCode,
                    versionName = it.appVersionName,
                    totalBytes = it.apkTotalBytes,
                    status = it.status
                )
            }
            // Replaces the whole list with the queried tasks before the callback is registered.
            _installingItems.value = mutableListOf<InstallingItemData>().apply { addAll(infoList) }.toList()
            // Registers only if the scope was not cancelled during the query, meaning the view
            // model has not already been cleared.
            if (isActive) {
                AppStoreClient.addInstallCallback(installCallback, null)
            }
        }

        // Unregisters when the view model is closed so the client stops calling into it.
        addCloseable {
            AppStoreClient.removeInstallCallback(installCallback)
        }
    }

}

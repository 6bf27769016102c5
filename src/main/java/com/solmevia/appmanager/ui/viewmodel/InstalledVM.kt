/*
 * Keeps a list of the device's non-system installed apps, each with label, icon, storage use,
 * version and a checked flag, and exposes it to the UI as a StateFlow. The init block loads the
 * list once on viewModelScope, with loading raised around the scan. Only after that load does it
 * register packageObserver with PackageUtil, so add, remove and replace events then patch the
 * list, and a Closeable unregisters the observer when the VM is cleared. Every change builds a new
 * list and assigns it to _installedItems rather than mutating the current one.
 */
package com.solmevia.appmanager.ui.viewmodel

import android.app.Application
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.storage.StorageManager
import androidx.lifecycle.viewModelScope
import com.solmevia.appmanager.ui.model.InstalledItemData
import com.solmevia.appmanager.ui.model.clone
import com.solmevia.common.base.BaseVM
import com.solmevia.common.util.PackageUtil
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class InstalledVM(application: Application) : BaseVM(application) {

    /**
     * Always replaced as a whole list, so each change reaches collectors as a new value.
     */
    private val _installedItems = MutableStateFlow<List<InstalledItemData>>(emptyList())
    val installedItems: StateFlow<List<InstalledItemData>>
        get() = _installedItems

    /**
     * True only during the initial scan in init; observer events and the check handlers never
     * touch it.
     */
    val loading = MutableStateFlow(false)

    val packageObserver = object : PackageUtil.Observer {

        override fun onPackageAdded(packageName: String?) {
            if (packageName == null) return
            viewModelScope.launch {
                val itemData = try {
                    generateInstalledItemData(packageName, false)
                } catch (e: PackageManager.NameNotFoundException) {
                    // If the package is gone again before the lookup, the event is dropped and the
                    // list stays as it was.
                    return@launch
                }
                // Removing any existing entry for the same name before inserting at index 0 keeps
                // package names unique and puts the newest install first.
                val list = ArrayList(_installedItems.value)
                list.removeIf { it.packageName == packageName }
                list.add(0, itemData)
                _installedItems.value = list
            }
        }

        override fun onPackageRemoved(packageName: String?) {
            if (packageName == null) return
            viewModelScope.launch {
                val currentItems = _installedItems.value
                // Reassigns only when the package is actually listed, so unknown removals emit
                // nothing.
                if (currentItems.any { it.packageName == packageName }) {
                    _installedItems.value = currentItems.filterNot { it.packageName == packageName }
                }
            }
        }

        override fun onPackageReplaced(packageName: String?) {
            if (packageName == null) return
            viewModelScope.launch {
                // Carries the current selection over to the rebuilt item; a package not in the
                // list defaults to false.
                val checked = _installedItems.value.find {
                    it.packageName == packageName
                }?.checked ?: false
                val itemData = try {
                    generateInstalledItemData(packageName, checked)
                } catch (e: PackageManager.NameNotFoundException) {
                    return@launch
                }
                // A replaced package that is not in the list matches nothing here, so it is not
                // added.
                _installedItems.value = _installedItems.value.map {
                    if (it.packageName == packageName) {
                        itemData
                    } else {
                        it
                    }
                }
            }
        }

    }

    private val pm: PackageManager
    private val storageStatsManger: StorageStatsManager

    init {
        pm = application.packageManager
        storageStatsManger =
            application.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

        viewModelScope.launch {
            loading.value = true

            // Items are built one at a time, each waiting on its own storage query, and the list
            // is published only once all are done; mapNotNull drops the system apps.
            _installedItems.value = pm.getInstalledPackages(
                PackageManager.PackageInfoFlags.of(0L)).mapNotNull { packageInfo ->
                    if (!packageInfo.isSystemApp()) {
                        InstalledItemData(
                            packageName = packageInfo.packageName,
                            appName = packageInfo.label(),
                            appIcon = packageInfo.icon(),
                            spaceUsage = packageInfo.querySpaceUse(),
                            checked = false,
                            versionName = packageInfo.versionName
                        )
                    } else {
                        null
                    }
            }

            loading.value = false

            // Registering after the first assignment keeps the bulk load from overwriting changes
            // made by early package events.
            PackageUtil.addPackageChangeObserver(packageObserver)
        }

        addCloseable(Closeable {
            PackageUtil.removePackageChangeObserver(packageObserver)
        })
    }

    /**
     * Throws NameNotFoundException when the package is no longer installed; both observer callers
     * catch it and skip the update.
     */
    private suspend fun generateInstalledItemData(packageName: String, checked: Boolean): InstalledItemData {
        val packageInfo = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
        return InstalledItemData(
            packageName = packageInfo.packageName,
            appName = packageInfo.label(),
            appIcon = packageInfo.icon(),
            spaceUsage = packageInfo.querySpaceUse(),
            checked = checked,
            versionName = packageInfo.versionName,
        )
    }

    private fun PackageInfo.icon(): Drawable {
        return pm.getApplicationIcon(applicationInfo)
    }

    private fun PackageInfo.isSystemApp(): Boolean {
        // True when the FLAG_SYSTEM bit is set in flags, whatever the other bits are.
        return applicationInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) != 0
    }

    private fun PackageInfo.label(): String {
        return applicationInfo.loadLabel(pm).toString()
    }

    /**
     * 读取app空间用量: 安装包占用 + 数据占用 + 缓存 + 外部空间缓存
     */
    private suspend fun PackageInfo.querySpaceUse(): Long {
        // The stats query runs on Dispatchers.Default so the callers on viewModelScope do not
        // block while it works.
        return withContext(Dispatchers.Default) {
            // A null storageUuid falls back to the default internal volume.
            val stats = storageStatsManger.queryStatsForUid(applicationInfo.storageUuid ?: StorageManager.UUID_DEFAULT,
                applicationInfo.uid
            )
            // For example, 10 MB app, 5 MB data, 2 MB cache and 1 MB external cache give 18 MB.
            stats.appBytes + stats.dataBytes + stats.cacheBytes + stats.externalCacheBytes
        }
    }

    /**
     * Clones only the entry whose name matches; with no match the list is republished unchanged.
     */
    fun handleCheckedChange(packageName: String, checked: Boolean) {
        viewModelScope.launch {
            _installedItems.value = _installedItems.value.map {
                if (it.packageName == packageName) {
                    it.clone(checked)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Only items whose flag differs are cloned, so items already in the target state keep the same
     * instance.
     */
    fun handleAllChecked(checked: Boolean) {
        viewModelScope.launch {
            _installedItems.value = _installedItems.value.map {
                if (it.checked != checked) {
                    it.clone(checked)
                } else {
                    it
                }
            }
        }
    }

    fun removeItems(packages: List<String>) {
        viewModelScope.launch {
            // Drops the listed names from the shown list only; names that are not present are
            // ignored.
            _installedItems.value = _installedItems.value.filter { it.packageName !in packages }
        }
    }

}

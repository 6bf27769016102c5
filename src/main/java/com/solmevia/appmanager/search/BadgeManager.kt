/*
 * Keeps a list of pending upgrades as pairs whose first value is matched against package names and
 * whose second is sent to the store as an app id, and reports the list's size as a badge count.
 * addObserver replaces the list, registers the package observer and checks at once whether
 * observing can stop. Each removed or replaced package prunes the list, pushes the new count and
 * repeats that check.
 */
package com.solmevia.appmanager.search

import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.util.PackageUtil
import com.solmevia.mine.mineinterface.MineApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BadgeManager {
    private var upgradeInfoList: List<Pair<String, String>> = emptyList()

    private val packageChangeObserver = object : PackageUtil.Observer {
        override fun onPackageRemoved(packageName: String?) {
            handlePackageChange(packageName)
        }

        override fun onPackageReplaced(packageName: String?) {
            handlePackageChange(packageName)
        }
    }

    private fun handlePackageChange(packageName: String?) {
        if (packageName == null) {
            return
        }
        // Builds a new list without the changed package, so with [(a,1),(b,2)] and package a
        // removed the list becomes [(b,2)] and the badge shows 1.
        upgradeInfoList = upgradeInfoList.filterNot {
            it.first == packageName
        }
        MineApiClient.notifyBadgeUpdate(upgradeInfoList.size)
        removeObserver()
    }

    private fun removeObserver() {
        // An empty list unregisters the observer directly, with no store query.
        if (upgradeInfoList.isEmpty()) {
            PackageUtil.removePackageChangeObserver(packageChangeObserver)
        } else {
            // Stop observing once no queried app is downloading or installing
            GlobalScope.launch(Dispatchers.IO) {
                val appIds = upgradeInfoList.map { appInfo ->
                    appInfo.second
                }
                val queryInfoList = AppStoreClient.queryInstall(appIds)
                // The isNotEmpty check matters because all() is true on an empty result, so an
                // empty store reply keeps the observer registered.
                if (queryInfoList.isNotEmpty() && queryInfoList.all {
                    it.status != Status.DOWNLOADING && it.status != Status.DOWNLOAD_WAIT &&
                        it.status != Status.INSTALLING
                }) {
                    PackageUtil.removePackageChangeObserver(packageChangeObserver)
                }
            }
        }
    }

    fun addObserver(newUpgradeInfo: List<Pair<String, String>>) {
        upgradeInfoList = newUpgradeInfo
        PackageUtil.addPackageChangeObserver(packageChangeObserver)
        // The check runs right after registering, so the observer is dropped if no listed app is
        // in progress.
        removeObserver()
    }

}

/*
 * Converts between the store's PackageInfo, the installing row model and AppBaseInfo. clone swaps
 * only the status, and toInstallingItemData maps the version and size fields across.
 */
@file:JvmName("InstallingItemDataKt")

package com.solmevia.appmanager.ui.model

import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bizdata.AppBaseInfo

fun InstallingItemData.clone(newStatus: Status) = InstallingItemData(
    appId, appName, packageName, iconUrl, versionCode, versionName, totalBytes, newStatus
)

fun PackageInfo.toInstallingItemData() = InstallingItemData(
    appId, appName, packageName, iconUrl, appVersionCode, appVersionName, apkTotalBytes, status
)

/**
 * The uri field receives the package name, and fields not set here keep AppBaseInfo's defaults.
 */
fun InstallingItemData.toMetaBaseInfo(): AppBaseInfo {
    val item = AppBaseInfo()
    item.id = appId
    item.name = appName
    item.uri = packageName
    item.iconUrl = iconUrl
    return item
}

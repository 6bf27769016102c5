/*
 * Builds a fresh InstalledItemData that differs only in checked; launchIntent resolves anew.
 */
@file:JvmName("InstalledItemDataKt")

package com.solmevia.appmanager.ui.model

fun InstalledItemData.clone(checked: Boolean): InstalledItemData {
    return InstalledItemData(
        packageName,
        appName,
        appIcon,
        spaceUsage,
        checked,
        versionName
    )
}

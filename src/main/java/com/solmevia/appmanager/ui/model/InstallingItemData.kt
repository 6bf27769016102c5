/*
 * Immutable installing row: appId identifies it in diffing, and status carries its progress state.
 */
package com.solmevia.appmanager.ui.model

import com.solmevia.appstoreapi.model.Status

data class InstallingItemData(
    val appId: String,
    val appName: String,
    val packageName: String,
    val iconUrl: String,
    val versionCode: Int?,
    val versionName: String?,
    val totalBytes: Long?,
    val status: Status
)

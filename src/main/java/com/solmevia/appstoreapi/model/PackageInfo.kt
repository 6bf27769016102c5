/*
 * Parcelable snapshot of one app package: its identity and icon, optional version and byte counts,
 * and its current Status and Priority.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PackageInfo(
    val appId: String,
    val iconUrl: String,
    val appName: String,
    val packageName: String,
    val appVersionCode: Int? = null,
    val apkTotalBytes: Long? = null,
    val appVersionName: String? = null,
    val apkDownloadBytes: Long? = null,
    val status: Status,
    val priority: Priority
) : Parcelable

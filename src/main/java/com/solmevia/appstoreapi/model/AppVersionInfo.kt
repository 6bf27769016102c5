/*
 * Parcelable app identity and version record in which every field may be null.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionInfo(
    val appId: String?,
    val appName: String?,
    val packageName: String?,
    val versionCode: Long?,
    val versionName: String?
) : Parcelable

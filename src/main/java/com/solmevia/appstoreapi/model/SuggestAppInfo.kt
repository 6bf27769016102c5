/*
 * Carries one suggested app's identity, version and download size between Android components.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from these constructor properties.
 */
@Parcelize
data class SuggestAppInfo(
    var appId: String?,
    var iconUrl: String?,
    var appName: String?,
    var packageName: String?,
    var appVersionCode: Long?,
    var appVersionName: String?,
    var apkTotalBytes: Long?
) : Parcelable

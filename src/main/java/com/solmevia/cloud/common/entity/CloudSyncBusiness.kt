/*
 * A Parcelable enum of eight sync business kinds, declared in a fixed order that ends with
 * UNKNOWN.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class CloudSyncBusiness : Parcelable {
    GALLERY,
    BROWSER,
    NOTE,
    WLAN,
    CALENDAR,
    CONTACT,
    RECORD,
    UNKNOWN
}

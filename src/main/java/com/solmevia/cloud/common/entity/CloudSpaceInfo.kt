/*
 * A mutable Parcelable holding used and total quota as Longs, with displayText defaulting to
 * empty.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CloudSpaceInfo(
    var usedQuota: Long,
    var totalQuota: Long,
    var displayText: String = ""
) : Parcelable

/*
 * A Parcelable per-package sync switch, with an optional SwitchOption that may be null and whose
 * clear flag defaults to false.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CloudAppSwitchInfo(
    val packageName: String,
    val switch: Boolean,
    val option: SwitchOption? = null
) : Parcelable {
    @Parcelize
    data class SwitchOption(
        val clear: Boolean = false
    ) : Parcelable
}

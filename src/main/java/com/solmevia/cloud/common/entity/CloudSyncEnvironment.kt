/*
 * Parcelable snapshot of network, power and storage states, each defaulting to its ready code,
 * which is 0.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloudSyncEnvironment(
    var network: Int = STATUS_NET_READY,
    var power: Int = STATUS_POWER_READY,
    var storage: Int = STATUS_STORAGE_READY
) : Parcelable

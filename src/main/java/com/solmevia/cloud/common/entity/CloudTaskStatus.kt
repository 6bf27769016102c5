/*
 * Parcelable holder for a cloud task's status code, total, finished and error counts, and an
 * optional environment reason.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel reading and writing code.
 */
@Parcelize
data class CloudTaskStatus(
        var status: Int = 1,
        var total: Int = 0,
        var finishNum: Int = 0,
        var errorNum: Int = 0,
        var reason: CloudSyncEnvironment? = null) : Parcelable

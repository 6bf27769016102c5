/*
 * Same fields as CloudTaskStatus plus add, update and delete count details, each defaulting to
 * CloudSyncCountDetail(0, 0, 0).
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize also writes the three nested count details into the Parcel.
 */
@Parcelize
data class CloudTaskStatusV2(
    var status: Int = 1,
    var total: Int = 0,
    var finishNum: Int = 0,
    var errorNum: Int = 0,
    var reason: CloudSyncEnvironment? = null,
    var addCount: CloudSyncCountDetail = CloudSyncCountDetail(0, 0, 0),
    var updateCount: CloudSyncCountDetail = CloudSyncCountDetail(0, 0, 0),
    var deleteCount: CloudSyncCountDetail =  CloudSyncCountDetail(0, 0, 0)
) : Parcelable

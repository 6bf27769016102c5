/*
 * Same shape as CloudSyncProgress, but its upload and download statuses are CloudTaskStatusV2. The
 * defaults are the initial database code and a time of 0.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CloudSyncProgressV2(
    var uploadTaskStatus: CloudTaskStatusV2 = CloudTaskStatusV2(),
    var downloadTaskStatus: CloudTaskStatusV2 = CloudTaskStatusV2(),
    var databaseTaskStatus: Int = DATABASE_SYNC_INIT,
    var lastCloudSyncTime: Long = 0L,
) : Parcelable

/*
 * Parcelable sync state made of upload and download task statuses, a database status code starting
 * at DATABASE_SYNC_INIT, and a last-sync time that defaults to 0.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CloudSyncProgress(
    var uploadTaskStatus: CloudTaskStatus = CloudTaskStatus(),
    var downloadTaskStatus: CloudTaskStatus = CloudTaskStatus(),
    var databaseTaskStatus: Int = DATABASE_SYNC_INIT,
    var lastCloudSyncTime: Long = 0L,
) : Parcelable

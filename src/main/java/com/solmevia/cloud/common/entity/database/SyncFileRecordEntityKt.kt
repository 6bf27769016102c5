/*
 * Maps a stored sync record to SyncFileInfo by position, with clientId first, and drops the ext
 * column.
 */
@file:JvmName("SyncFileRecordEntityKt")

package com.solmevia.cloud.common.entity.database

import com.solmevia.cloud.common.entity.SyncFileInfo

fun SyncFileRecordEntity.convertToSyncFileInfo(): SyncFileInfo = SyncFileInfo(
    clientId,
    syncId,
    localPath,
    fingerPrint,
    metaData
)

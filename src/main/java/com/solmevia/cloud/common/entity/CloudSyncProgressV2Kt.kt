/*
 * Mirrors the CloudSyncProgress predicates for CloudSyncProgressV2 by reading the status field of
 * each CloudTaskStatusV2. File sync counts as finished when both tasks are SYNC_FINISH or when
 * either one is SYNC_ERROR.
 */
@file:JvmName("CloudSyncProgressV2Kt")

package com.solmevia.cloud.common.entity

/**
 * 是否已经停止同步
 * 1. 数据库&文件上传&文件下载都停止同步
 * 2. 任意一项同步异常
 */
fun CloudSyncProgressV2.isSyncFinished(): Boolean {
    // With database FINISH, upload FINISH and download RUNNING, this returns false. Changing
    // download to ERROR makes it return true.
    return (this.databaseTaskStatus == DATABASE_SYNC_FINISH
            || this.databaseTaskStatus == DATABASE_SYNC_ERROR)
            &&
            ((this.uploadTaskStatus.status == SYNC_FINISH &&
                    this.downloadTaskStatus.status == SYNC_FINISH) ||
                    this.uploadTaskStatus.status == SYNC_ERROR ||
                    this.downloadTaskStatus.status == SYNC_ERROR)
}

fun CloudSyncProgressV2.isDatabaseSyncFinished(): Boolean {
    return this.databaseTaskStatus == DATABASE_SYNC_FINISH
            || this.databaseTaskStatus == DATABASE_SYNC_ERROR
}

fun CloudSyncProgressV2.isFileSyncFinished(): Boolean {
    return (this.uploadTaskStatus.status == SYNC_FINISH &&
            this.downloadTaskStatus.status == SYNC_FINISH) ||
            this.uploadTaskStatus.status == SYNC_ERROR ||
            this.downloadTaskStatus.status == SYNC_ERROR
}


/**
 * Returns true if either direction is SYNC_RUNNING, so a finished upload still reports running
 * while the download runs.
 */
fun CloudSyncProgressV2.isFileSyncRunning(): Boolean {
    return this.uploadTaskStatus.status == SYNC_RUNNING ||
            this.downloadTaskStatus.status == SYNC_RUNNING
}


/**
 * Any single error returns true, including a database error while both file tasks are still
 * running.
 */
fun CloudSyncProgressV2.isSyncError(): Boolean {
    return this.uploadTaskStatus.status == SYNC_ERROR ||
            this.downloadTaskStatus.status == SYNC_ERROR ||
            this.databaseTaskStatus == DATABASE_SYNC_ERROR
}

/*
 * Status predicates over CloudSyncProgress. A database status of DATABASE_SYNC_ERROR counts as
 * finished. An error on either file task ends file sync, even while the other task is still
 * running.
 */
@file:JvmName("CloudSyncProgressKt")

package com.solmevia.cloud.common.entity

/**
 * 是否已经停止同步
 * 1. 数据库&文件上传&文件下载都停止同步
 * 2. 任意一项同步异常
 */
fun CloudSyncProgress.isSyncFinished(): Boolean {
    // The database stage must be finished or errored before any file result counts, so database
    // running plus an upload error still returns false.
    return (this.databaseTaskStatus == DATABASE_SYNC_FINISH
                || this.databaseTaskStatus == DATABASE_SYNC_ERROR)
            &&
            ((this.uploadTaskStatus.status == SYNC_FINISH &&
                    this.downloadTaskStatus.status == SYNC_FINISH) ||
                    this.uploadTaskStatus.status == SYNC_ERROR ||
                    this.downloadTaskStatus.status == SYNC_ERROR)
}

fun CloudSyncProgress.isDatabaseSyncFinished(): Boolean {
    return this.databaseTaskStatus == DATABASE_SYNC_FINISH
            || this.databaseTaskStatus == DATABASE_SYNC_ERROR
}

fun CloudSyncProgress.isFileSyncFinished(): Boolean {
    return (this.uploadTaskStatus.status == SYNC_FINISH &&
            this.downloadTaskStatus.status == SYNC_FINISH) ||
            this.uploadTaskStatus.status == SYNC_ERROR ||
            this.downloadTaskStatus.status == SYNC_ERROR
}


/**
 * True while either direction is SYNC_RUNNING, so one finished task does not mask the other.
 */
fun CloudSyncProgress.isFileSyncRunning(): Boolean {
    return this.uploadTaskStatus.status == SYNC_RUNNING ||
            this.downloadTaskStatus.status == SYNC_RUNNING
}


/**
 * Any single error is enough here, so a database error alone returns true even when isSyncFinished
 * would still return false.
 */
fun CloudSyncProgress.isSyncError(): Boolean {
    return this.uploadTaskStatus.status == SYNC_ERROR ||
            this.downloadTaskStatus.status == SYNC_ERROR ||
            this.databaseTaskStatus == DATABASE_SYNC_ERROR
}

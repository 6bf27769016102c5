package com.solmevia.cloud.common.entity

/**
 * Status values of the sync tasks in CloudSyncProgress: a task status starts at 1 and 100 marks
 * an error (the value CloudSyncSdkService tests for).
 */
const val SYNC_RUNNING = 2
const val SYNC_FINISH = 3
const val SYNC_ERROR = 100

const val DATABASE_SYNC_INIT = 1
const val DATABASE_SYNC_FINISH = 3
const val DATABASE_SYNC_ERROR = 100

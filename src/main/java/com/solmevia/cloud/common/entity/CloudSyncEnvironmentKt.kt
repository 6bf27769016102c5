/*
 * Defines the integer codes stored in CloudSyncEnvironment's three fields, with 0 meaning ready in
 * every group. It also adds two checks over an environment: one for all-ready and one for low
 * cloud storage.
 */
@file:JvmName("CloudSyncEnvironmentKt")

package com.solmevia.cloud.common.entity

const val STATUS_NET_READY = 0
const val STATUS_NO_NET = 1
const val STATUS_NO_WLAN = 2
const val STATUS_NET_ERROR = 3
const val STATUS_APP_IN_BACKGROUND = 3
const val STATUS_LOGIN_ERROR = 31

const val STATUS_POWER_READY = 0
const val STATUS_LOW_POWER = 1
const val STATUS_TEMPERATURE_TOO_HIGH = 2

const val STATUS_STORAGE_READY = 0
const val STATUS_LOW_LOCAL_STORAGE = 1
const val STATUS_LOW_CLOUD_STORAGE = 2

/**
 * Any nonzero code blocks file sync, for example power 1 (low power) with network and storage at 0
 * returns false.
 */
fun CloudSyncEnvironment.isFileSyncAllowed(): Boolean {
    return this.network == STATUS_NET_READY
            && this.power == STATUS_POWER_READY
            && this.storage == STATUS_STORAGE_READY
}

fun CloudSyncEnvironment.isLowCloudStorage(): Boolean {
    return this.storage == STATUS_LOW_CLOUD_STORAGE
}

package com.solmevia.common.datastore

import com.solmevia.common.util.AppUtil

/**
 * Blocking reads and writes of the app's settings store ("settings"), by the type of the default
 * or the value: Int, Long, Float, Boolean or String.
 */
object DataStoreImpl {
    private val manager by lazy { DataStoreManager(AppUtil.context.settingsDataStore) }

    @Suppress("UNCHECKED_CAST")
    fun <T> getSyncData(key: String, default: T): T = when (default) {
        is Int -> manager.readSyncIntData(key, default)
        is Long -> manager.readSyncLongData(key, default)
        is Float -> manager.readSyncFloatData(key, default)
        is Boolean -> manager.readSyncBooleanData(key, default)
        is String -> manager.readSyncStringData(key, default)
        else -> throw IllegalArgumentException("Unsupported type for $key")
    } as T

    fun <T> putSyncData(key: String, value: T) {
        when (value) {
            is Int -> manager.saveSyncIntData(key, value)
            is Long -> manager.saveSyncLongData(key, value)
            is Float -> manager.saveSyncFloatData(key, value)
            is Boolean -> manager.saveSyncBooleanData(key, value)
            is String -> manager.saveSyncStringData(key, value)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        }
    }
}

package com.solmevia.common.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * All typed helpers read and write this one DataStore. A missing key always yields the caller's
 * default and never an error.
 */
class DataStoreManager(private var dataStore: DataStore<Preferences>) {
    /**
     * 读取Int数据流，等待观察者订阅后返回
     * @param key Int类型的键.
     * @param defaultValue Int的默认键值.
     * @return Flow<Int>实例.
     */
    fun readIntFlow(key: String, defaultValue: Int = 0): Flow<Int> {
        // The flow is cold, so nothing is read until it is collected. Any read error is swallowed
        // and replaced by empty preferences. Collectors then get defaultValue once, and the flow
        // completes with no further updates.
        return dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[intPreferencesKey(key)] ?: defaultValue }
    }

    /**
     * 读取Int数据值，直接返回结果
     * @param key Int类型的键.
     * @param defaultValue Int的默认键值.
     * @return Int数据.
     */
    fun readSyncIntData(key: String, defaultValue: Int = 0): Int {
        // This is only a placeholder. first either runs the predicate, which overwrites it, or
        // throws, so this value is never returned.
        var data = 0
        // This blocks the calling thread until the first snapshot is loaded. Unlike the flow
        // readers there is no catch, so a read failure reaches the caller.
        runBlocking {
            // The predicate stores the value of the first emission and stops collecting
            dataStore.data.first {
                data = it[intPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return data
    }

    /**
     * 写入Int数据，等待数据保存成功后返回
     * @param key Int类型的键.
     * @param value Int的键值.
     */
    suspend fun saveIntData(key: String, value: Int) {
        // edit is an atomic read-modify-write and returns only after the change is persisted. A
        // write failure is thrown to the caller, and the stored value stays unchanged.
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    /**
     * 写入Int数据
     * @param key Int类型的键.
     * @param value Int的键值.
     */
    fun saveSyncIntData(key: String, value: Int) {
        // This blocks the calling thread until the write is persisted, so a slow disk stalls the
        // caller. Write errors propagate out of runBlocking.
        runBlocking {
            saveIntData(key, value)
        }
    }

    /**
     * 读取Float数据流，等待观察者订阅后返回
     * @param key Float类型的键.
     * @param defaultValue Float的默认键值.
     * @return Flow<Float>实例.
     */
    fun readFloatFlow(key: String, defaultValue: Float = 0f): Flow<Float> {
        // Error handling matches readIntFlow: a failed read gives defaultValue once and ends the
        // flow.
        return dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[floatPreferencesKey(key)] ?: defaultValue }
    }

    /**
     * 读取Float数据值，直接返回结果
     * @param key Float类型的键.
     * @param defaultValue Float的默认键值.
     * @return Float数据.
     */
    fun readSyncFloatData(key: String, defaultValue: Float = 0f): Float {
        // As in readSyncIntData, the first emission always overwrites this value, and read errors
        // propagate to the caller.
        var data = 0f
        runBlocking {
            dataStore.data.first {
                data = it[floatPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return data
    }

    /**
     * 写入Float数据，等待数据保存成功后返回
     * @param key Float类型的键.
     * @param value Float的键值.
     */
    suspend fun saveFloatData(key: String, value: Float) {
        dataStore.edit { it[floatPreferencesKey(key)] = value }
    }

    /**
     * 写入Float数据
     * @param key Float类型的键.
     * @param value Float的键值.
     */
    fun saveSyncFloatData(key: String, value: Float) {
        runBlocking {
            saveFloatData(key, value)
        }
    }

    /**
     * 读取Boolean数据流，等待观察者订阅后返回
     * @param key Boolean类型的键.
     * @param defaultValue Boolean的默认键值.
     * @return Flow<Boolean>实例.
     */
    fun readBooleanFlow(key: String, defaultValue: Boolean = false): Flow<Boolean> {
        return dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[booleanPreferencesKey(key)] ?: defaultValue }
    }

    /**
     * 读取Boolean数据值，直接返回结果
     * @param key Boolean类型的键.
     * @param defaultValue Boolean的默认键值.
     * @return Boolean数据.
     */
    fun readSyncBooleanData(key: String, defaultValue: Boolean = false): Boolean {
        var data = false
        runBlocking {
            dataStore.data.first {
                data = it[booleanPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return data
    }

    /**
     * 写入Boolean数据，等待数据保存成功后返回
     * @param key Boolean类型的键.
     * @param value Boolean的键值.
     */
    suspend fun saveBooleanData(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    /**
     * 写入Boolean数据
     * @param key Boolean类型的键.
     * @param value Boolean的键值.
     */
    fun saveSyncBooleanData(key: String, value: Boolean) {
        runBlocking {
            saveBooleanData(key, value)
        }
    }

    /**
     * 读取String数据流，等待观察者订阅后返回
     * @param key String类型的键.
     * @param defaultValue String的默认键值.
     * @return Flow<String>实例.
     */
    fun readStringFlow(key: String, defaultValue: String = ""): Flow<String> {
        return dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[stringPreferencesKey(key)] ?: defaultValue }
    }

    /**
     * 读取String数据值，直接返回结果
     * @param key String类型的键.
     * @param defaultValue String的默认键值.
     * @return String数据.
     */
    fun readSyncStringData(key: String, defaultValue: String = ""): String {
        var data = ""
        runBlocking {
            dataStore.data.first {
                data = it[stringPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return data
    }

    /**
     * 写入String数据，等待数据保存成功后返回
     * @param key String类型的键.
     * @param value String的键值.
     */
    suspend fun saveStringData(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    /**
     * 写入String数据
     * @param key String类型的键.
     * @param value String的键值.
     */
    fun saveSyncStringData(key: String, value: String) {
        runBlocking {
            saveStringData(key, value)
        }
    }

    /**
     * 读取Long数据流，等待观察者订阅后返回
     * @param key Long类型的键.
     * @param defaultValue Long的默认键值.
     * @return Flow<Long>实例.
     */
    fun readLongFlow(key: String, defaultValue: Long = 0): Flow<Long> {
        return dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[longPreferencesKey(key)] ?: defaultValue }
    }

    /**
     * 读取Long数据值，直接返回结果
     * @param key Long类型的键.
     * @param defaultValue Long的默认键值.
     * @return Long数据.
     */
    fun readSyncLongData(key: String, defaultValue: Long = 0): Long {
        var data = 0L
        runBlocking {
            dataStore.data.first {
                data = it[longPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return data
    }

    /**
     * 写入Long数据，等待数据保存成功后返回
     * @param key Long类型的键.
     * @param value Long的键值.
     */
    suspend fun saveLongData(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }

    /**
     * 写入Long数据
     * @param key Long类型的键.
     * @param value Long的键值.
     */
    fun saveSyncLongData(key: String, value: Long) {
        runBlocking {
            saveLongData(key, value)
        }
    }
}

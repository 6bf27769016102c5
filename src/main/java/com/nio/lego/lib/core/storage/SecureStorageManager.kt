/*
 * Singleton that tracks named secure storages and their versions. A dedicated Android-backed
 * store, managerSP, persists an SspInfo per storage name, plus the whole name-to-info map under
 * KEY_SP_NAMES. Registration compares the stored version with the new one and drives onUpdated
 * migrations. The unregister, clear and logout paths remove entries from both in-memory maps and
 * from managerSP, then rewrite the persisted map. Public mutators are synchronized on the
 * instance.
 */
package com.nio.lego.lib.core.storage

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.nio.lego.lib.core.AppContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared Preference Manager is used to manage shared preference
 * 1. make version control and data migration easily
 */
class SecureStorageManager private constructor() {
    /**
     * 专门用于管理其他ssp, 只有一个
     */
    private val managerSP: BaseSsp =
        SecureSp.get(SspType.ANDROID_SSP, SHARED_PREFERENCE_MANAGER_TAG)

    /**
     * 保存其他ssp的元信息
     */
    private val registeredSpInfos: MutableMap<String, SspInfo?>

    /**
     * 保存其他ssp
     */
    private val registeredSpInMemory: MutableMap<String, BaseSecureStorage> = ConcurrentHashMap()

    /**
     * Restores the name-to-info map saved in earlier runs, or starts with an empty
     * ConcurrentHashMap. Because of this, registeredSpInfos can list names that are not registered
     * in this process.
     */
    init {
        registeredSpInfos = managerSP.getObject(KEY_SP_NAMES, object : TypeToken<ConcurrentHashMap<String,
                SspInfo?>?>() {
        })?: ConcurrentHashMap()
    }

    @Synchronized
    internal fun registerSecureStorage(sharedPreference: BaseSecureStorage) {
        // fullName is the key in both maps and in managerSP, and it must be non-null here.
        val spName = sharedPreference.fullName!!
        val spInfo = SspInfo(sharedPreference.version, sharedPreference.shouldClearWhenLogOut(),
                sharedPreference.sspType)
        val conflict = registeredSpInMemory[spName]
        // Outside production, registering a name that is already in memory under a different class
        // throws. The same class simply replaces the earlier instance.
        if (!AppContext.isProd()) {
            if (conflict != null && (conflict.fullName == spName)) {
                if (conflict.javaClass != sharedPreference.javaClass) {
                    throw IllegalArgumentException("Duplicate SSP registration, name = $spName old=${conflict.javaClass} new=${sharedPreference.javaClass}")
                }
            }
        }
        registeredSpInfos[spName] = spInfo
        registeredSpInMemory[spName] = sharedPreference
        // When no info is stored, version -1 stands for a first registration.
        var oldSPInfo = managerSP.getObject(spName, SspInfo::class.java)
        if (oldSPInfo == null) {
            oldSPInfo = SspInfo(-1, true, SspType.ANDROID_SSP)
        }
        // On first registration the info is persisted before onUpdated runs, and its result is
        // ignored.
        if (oldSPInfo.version == -1) {
            managerSP.putObject(spName, spInfo)
            sharedPreference.onUpdated(oldSPInfo.sspType, oldSPInfo.version, spInfo.version)
        } else if (oldSPInfo.version < spInfo.version) { //migration
            val success = sharedPreference.onUpdated(oldSPInfo.sspType, oldSPInfo.version, spInfo.version)
            if (success) {
                sharedPreference.onUpdateSuccess()
                managerSP.putObject(spName, spInfo)
            } else {
                sharedPreference.onUpdateFail()
            }
        }
        managerSP.putObject(KEY_SP_NAMES, registeredSpInfos)
    }

    @Synchronized
    fun unregisterSecureStorage(storageBase: BaseSecureStorage?) {
        if (storageBase == null) return
        val spName = storageBase.fullName
        // Drops only the metadata. Unlike clearSecureStorage, the storage's own data is not
        // cleared.
        registeredSpInMemory.remove(spName)
        registeredSpInfos.remove(spName)
        managerSP.remove(spName)
        managerSP.putObject(KEY_SP_NAMES, registeredSpInfos)
    }

    @Synchronized
    fun clearSecureStorage(storageBase: BaseSecureStorage?) {
        if (storageBase != null) {
            val spName: String? = storageBase.fullName
            registeredSpInMemory.remove(spName)
            registeredSpInfos.remove(spName)
            managerSP.remove(spName)
            storageBase.clear()
            managerSP.putObject(KEY_SP_NAMES, registeredSpInfos)
        }
    }

    @Synchronized
    fun clearAll() {
        // Walks the persisted infos, including names from earlier runs. For each entry flagged to
        // clear on logout, it rebuilds the backend from the saved type and name and clears it.
        val spNamesIterator: MutableIterator<MutableMap.MutableEntry<String, SspInfo?>> =
                registeredSpInfos.entries.iterator()
        while (spNamesIterator.hasNext()) {
            val entry = spNamesIterator.next()
            if (entry.value!!.shouldClearWhenLogout) {
                val sharedPreference = SecureSp.get(entry.value!!.sspType, entry.key)
                sharedPreference.clear()
                managerSP.remove(entry.key)
            }
        }
        // Both maps are emptied for every entry. Unflagged entries lose their registration, but
        // their data and their per-name info in managerSP stay.
        registeredSpInfos.clear()
        registeredSpInMemory.clear()
        managerSP.putObject(KEY_SP_NAMES, registeredSpInfos)
    }

    /**
     * 登出时的事件
     */
    @Synchronized
    fun clearWhenLogOut() {
        // First pass: live instances whose own shouldClearWhenLogOut() is true are cleared, and
        // their names are collected for removal.
        val toRemoveList: MutableList<String?> = mutableListOf()
        for (sharedPreference in registeredSpInMemory.values) {
            if (sharedPreference.shouldClearWhenLogOut()) {
                toRemoveList.add(sharedPreference.fullName)
                sharedPreference.clear()
            }
        }
        for (toRemoveKey in toRemoveList) {
            registeredSpInMemory.remove(toRemoveKey)
            registeredSpInfos.remove(toRemoveKey)
            managerSP.remove(toRemoveKey)
        }
        toRemoveList.clear()
        // Second pass: the remaining persisted names flagged for logout are rebuilt through
        // SecureSp and cleared. These include names from earlier runs.
        val spNamesIterator: MutableIterator<MutableMap.MutableEntry<String, SspInfo?>> =
                registeredSpInfos.entries.iterator()
        while (spNamesIterator.hasNext()) {
            val entry = spNamesIterator.next()
            if (entry.value!!.shouldClearWhenLogout) {
                toRemoveList.add(entry.key)
                val sharedPreference = SecureSp.get(entry.value!!.sspType, entry.key)
                sharedPreference.clear()
            }
        }
        for (toRemoveKey in toRemoveList) {
            registeredSpInfos.remove(toRemoveKey)
            managerSP.remove(toRemoveKey)
        }
        managerSP.putObject(KEY_SP_NAMES, registeredSpInfos)
    }

    @Keep
    class SspInfo(var version: Int, var shouldClearWhenLogout: Boolean, var sspType: String?)

    /**
     * Checks the persisted map, so a name registered in an earlier run counts even if it has not
     * been registered again.
     */
    fun isSecureStorageRegistered(sspName: String?): Boolean {
        return registeredSpInfos.containsKey(sspName)
    }

    companion object {
        private val TAG = "SharedPreferenceManager"
        const val DEFAULT_USER = "DEFAULT_USER"
        private const val KEY_SP_NAMES = "KEY_SP_NAMES"
        private const val SHARED_PREFERENCE_MANAGER_TAG = "SecureStorageManager"
        /**
         * Created eagerly, so managerSP is read as soon as the companion is initialized.
         */
        private val sInstance = SecureStorageManager()
        fun get(): SecureStorageManager {
            return sInstance
        }
    }
}

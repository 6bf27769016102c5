/*
 * Reads and writes settings through DataStoreImpl's synchronous calls and, on each write, posts a
 * SettingsInfo describing the change to observers of mSettingsInfo.
 */
package com.solmevia.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.mine.api.bean.SettingsInfo

class SettingsModel: ViewModel() {
    private val TAG = SettingsModel::class.java.simpleName
    val mSettingsInfo: MutableLiveData<SettingsInfo> = MutableLiveData()

    fun <T> getCheckContent(dataStoreKey: String, defaultValue: T): T {
        return DataStoreImpl.getSyncData(dataStoreKey, defaultValue)
    }

    fun isEnablePreference(preferenceKey: String): Boolean {
        // currently all are enable
        return true
    }

    fun isVisiblePreference(preferenceKey: String): Boolean {
        // currently all are visible
        return true
    }

    /**
     * The value is stored before it is posted; a Boolean fills isCheck, a String fills
     * checkContent, and any other type is stored but posted with only its key. Because postValue
     * delivers later on the main thread, rapid writes may reach observers only as the last one.
     */
    fun <T> setCheckContent(dataStoreKey: String, checkContent: T) {
        DataStoreImpl.putSyncData(dataStoreKey, checkContent)
        val settingsInfo = SettingsInfo()
        settingsInfo.dataStoreKey = dataStoreKey
        if (checkContent is Boolean) {
            settingsInfo.isCheck = checkContent
        } else if (checkContent is String) {
            settingsInfo.checkContent = checkContent
        }
        mSettingsInfo.postValue(settingsInfo)
    }
}

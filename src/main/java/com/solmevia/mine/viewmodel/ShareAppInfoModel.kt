/*
 * Holds the shared app list as LiveData. Each call to getAppInfoList first refreshes the badges
 * with the current list size, which is null until a posted list arrives.
 */
package com.solmevia.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solmevia.common.bizdata.AppInfo
import com.solmevia.mine.manager.launchericon.NotifyUpdate

class ShareAppInfoModel: ViewModel() {
    private val TAG = ShareAppInfoModel::class.java.simpleName
    val mAppInfoModel = MutableLiveData<List<AppInfo>>()

    fun getAppInfoList(): MutableLiveData<List<AppInfo>> {
        // update red dot
        NotifyUpdate.onChangeBadgeForAll(mAppInfoModel.value?.size)
        return mAppInfoModel
    }

    fun setAppInfoList(appInfoList: List<AppInfo>) {
        mAppInfoModel.postValue(appInfoList)
    }
}

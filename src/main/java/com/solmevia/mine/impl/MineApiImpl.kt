/*
 * Implements MineApi with three independent operations: it forwards badge counts to NotifyUpdate,
 * copies the stored ignore records from SettingsDataBase into IgnoreInfoBean objects, and opens
 * MineActivity.
 */
package com.solmevia.mine.impl

import android.content.Context
import android.content.Intent

import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.bean.IgnoreInfoBean
import com.solmevia.mine.manager.launchericon.NotifyUpdate
import com.solmevia.mine.mineinterface.MineApi
import com.solmevia.mine.room.SettingsDataBase

class MineApiImpl: MineApi {
    private val TAG = "MineApiImpl"
    private val activityName = "com.solmevia.mine.activity.MineActivity"

    override fun notifyBadgeUpdate(count: Int?) {
        NotifyUpdate.onChangeBadgeForAll(count)
    }

    /**
     * Suspends, so it must be called from a coroutine. It builds a new list with one bean per row
     * returned by the DAO, in the same order, and returns an empty list when there are no rows.
     */
    override suspend fun queryIgnoreData(): MutableList<IgnoreInfoBean> {
        val dao = SettingsDataBase.INSTANCE.ignoreInfoDao()
        val data = dao.query()
        val list = mutableListOf<IgnoreInfoBean>()
        for (item in data) {
            val info = IgnoreInfoBean(item.ID, item.appID, item.appVersion)
            list.add(info)
        }
        return list
    }

    override fun startMineActivity(context: Context) {
        try{
            val intent = Intent()
            intent.setClass(context, MineActivity::class.java)
            // A new task is required because the context may not be an Activity. Without this
            // flag, starting from a non-Activity context throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            LogAdapter.e(TAG, "start $TAG error : $e")
        }
    }
}

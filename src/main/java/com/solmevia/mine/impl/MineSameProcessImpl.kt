/*
 * Implements MineSameProcessApi by starting an upgradable-app query and attaching the caller's
 * result callback to it.
 */
package com.solmevia.mine.impl

import androidx.lifecycle.LifecycleOwner

import com.solmevia.mine.callback.UpgradeAppListResult
import com.solmevia.mine.common.GetUpgradeApp
import com.solmevia.mine.manager.launchericon.NotifyUpdate
import com.solmevia.mine.mineinterface.MineSameProcessApi

class MineSameProcessImpl: MineSameProcessApi {
    private val TAG = "MineSameProcesslmpl"

    /**
     * 获取可升级APP的信息列表
     */
    override fun getUpgradeAppInfoList(
        lifecycleOwner: LifecycleOwner,
        resultCallback: UpgradeAppListResult
    ) {
        val getUpgradeApp = GetUpgradeApp(lifecycleOwner, null)
        getUpgradeApp.getAppUpgradeListForApi()
        getUpgradeApp.addCallBack(resultCallback)
        // The same callback is also registered with NotifyUpdate under the caller's lifecycle
        // owner.
        NotifyUpdate.addAppWallCallBack(lifecycleOwner, resultCallback)
    }
}

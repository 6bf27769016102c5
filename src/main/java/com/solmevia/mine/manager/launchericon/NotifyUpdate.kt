/*
 * Keeps one upgrade-badge listener and sends badge counts both to it and to the launcher icon.
 * addAppWallCallBack stores the listener and removes it when its lifecycle owner is destroyed.
 * onChangeBadgeForAll updates the launcher first and then the listener, and a null count becomes 0
 * on both paths.
 */
package com.solmevia.mine.manager.launchericon

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.mine.callback.UpgradeAppListResult
import com.solmevia.mine.manager.ManagerSettingsStore

object NotifyUpdate {
    /**
     * Only the latest registration is held, so each call to addAppWallCallBack replaces the
     * previous callback.
     */
    private var appListResult: UpgradeAppListResult? = null

    private fun onChangeForAppWall(badgeCount: Int?) {
        appListResult?.update(badgeCount ?: 0)
    }

    /**
     * 订阅应用墙小红点
     */
    fun addAppWallCallBack(lifecycleOwner: LifecycleOwner, callback: UpgradeAppListResult) {
        appListResult = callback
        lifecycleOwner.lifecycle.run {
            if (this.currentState != Lifecycle.State.DESTROYED) {
                this.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        this@run.removeObserver(this)
                        // The identity check stops this owner's destruction from clearing a newer
                        // callback that another owner registered later.
                        if (appListResult === callback) appListResult = null
                    }
                })
            }
        }
    }

    /**
     * 通知应用墙和桌面升级角标变化
     */
    fun onChangeBadgeForAll(badgeCount: Int?) {
        onChangeForLauncher(badgeCount)
        onChangeForAppWall(badgeCount)
    }

    /**
     * 通知桌面升级角标变化
     */
    fun onChangeForLauncher(badgeCount: Int?) {
        ManagerSettingsStore().dealLauncherIcon(
            DataStoreImpl.getSyncData("launcher_icon_data", true),
            badgeCount ?: 0
        )
    }
}

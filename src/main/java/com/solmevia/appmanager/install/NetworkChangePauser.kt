/*
 * On a network change, pauses all tasks unless the network is both available and on WiFi.
 */
package com.solmevia.appmanager.install

import com.sky.appcomutil.networkmanager.SimpleNetworkInfo
import com.solmevia.skylog.SkyLog

/**
 * 网络状态变化后，自动（因为网络状态变化引起的）暂停所有下载的任务
 * ▶ 网络可用并且在 WiFi 下，忽略
 * ▶ 网络不可用或者不是在 WiFi 下，暂停所有任务
 */
private fun pauseOnNetworkChange(
    info: SimpleNetworkInfo,
    dispatcher: InstallDispatcher
) {
    // Any connection that is not WiFi triggers a pause, even when the network is up.
    val pause = !info.networkAvailable || !info.isWifi
    if (pause) {
        SkyLog.i("Installer.AppManagerService", "pauseAll with network change: $info")
        dispatcher.pauseAllTask(null)
    }
}

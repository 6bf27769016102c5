/*
 * Reads availability and Wi-Fi state from NetworkMonitor's shared snapshot on each call, with no
 * caching.
 */
package com.solmevia.common.util

import com.sky.appcomutil.networkmanager.NetworkMonitor

public object NetUtil {
    fun isNetworkConnected(): Boolean {
        return NetworkMonitor.getInstance().simpleNetworkInfo.networkAvailable
    }

    fun isWifi(): Boolean {
        return NetworkMonitor.getInstance().simpleNetworkInfo.isWifi
    }

}

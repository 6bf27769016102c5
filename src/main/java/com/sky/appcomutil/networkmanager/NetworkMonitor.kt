/*
 * getInstance builds one instance lazily, with double-checked locking, on the Application. The
 * constructor registers one default-network callback, which is never unregistered. Each callback
 * either reads the active network again or, on loss, sets both flags to false. publish stores the
 * new state and posts it to the observers only when it differs from the last state.
 */
package com.sky.appcomutil.networkmanager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.sky.appcomutil.Utils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the default network through ConnectivityManager and tells each observer, on the main
 * thread, when availability or Wi-Fi changes.
 */
class NetworkMonitor private constructor(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val observers = CopyOnWriteArrayList<INetworkObserver>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var simpleNetworkInfo: SimpleNetworkInfo = readNetworkInfo()
        private set

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = refresh()
            override fun onLost(network: Network) = publish(SimpleNetworkInfo(false, false))
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = refresh()
        })
    }

    @Suppress("DEPRECATION")
    private fun readNetworkInfo(): SimpleNetworkInfo {
        val info = connectivityManager.activeNetworkInfo
        val connected = info?.isConnected == true
        return SimpleNetworkInfo(connected, connected && info?.type == ConnectivityManager.TYPE_WIFI)
    }

    private fun refresh() = publish(readNetworkInfo())

    private fun publish(info: SimpleNetworkInfo) {
        // Data-class equality drops repeated callbacks; for example, several capability changes on
        // one Wi-Fi network publish nothing after the first.
        if (info == simpleNetworkInfo) return
        simpleNetworkInfo = info
        if (DEBUG_ENABLE) Log.d(TAG, "network changed: $info")
        // The list is read when the posted block runs on the main thread, so an observer added in
        // the meantime is told as well.
        mainHandler.post { observers.forEach { it.onChange(info) } }
    }

    /**
     * @param notifyNow also tell the observer the present state at once
     */
    fun addNetworkObserver(observer: INetworkObserver, notifyNow: Boolean) {
        observers.addIfAbsent(observer)
        // addIfAbsent keeps an observer from being added twice. The immediate call runs on the
        // caller's thread and is not posted to the main thread.
        if (notifyNow) observer.onChange(simpleNetworkInfo)
    }

    fun removeNetworkObserver(observer: INetworkObserver) {
        observers.remove(observer)
    }

    companion object {
        private const val TAG = "NetworkMonitor"

        @JvmField
        var DEBUG_ENABLE = false

        @Volatile
        private var instance: NetworkMonitor? = null

        @JvmStatic
        fun getInstance(): NetworkMonitor = instance ?: synchronized(this) {
            instance ?: NetworkMonitor(Utils.app).also { instance = it }
        }
    }
}

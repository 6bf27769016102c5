/*
 * Checks that NetworkMonitor reports the current state to an observer as soon as it registers,
 * reports again when the network is lost, and keeps simpleNetworkInfo in step. Each change goes
 * through the shadow of the monitor's own ConnectivityManager: the active network info is set
 * first, then every registered callback fires, then the main looper runs.
 */
package com.sky.appcomutil.networkmanager

import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    @Suppress("DEPRECATION")
    @Test
    fun tellsObserversWhenConnectivityChanges() {
        // The monitor is one per process, and Robolectric drops its network callback after each
        // test: start a new one, and use the connectivity service that it watches.
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val monitor = NetworkMonitor.getInstance()
        val field = NetworkMonitor::class.java.getDeclaredField("connectivityManager")
        field.isAccessible = true
        // Read by reflection so the shadow is the very manager whose callbacks the monitor
        // registered.
        val shadow = shadowOf(field.get(monitor) as ConnectivityManager)
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadow.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // Runs any work queued on the main looper, so the state is settled before the observer is
        // added.
        ShadowLooper.idleMainLooper()
        val seen = mutableListOf<SimpleNetworkInfo>()
        // With true, the observer gets the current state at once, which is why seen already holds
        // one entry.
        monitor.addNetworkObserver({ seen += it }, true)
        assertEquals(listOf(SimpleNetworkInfo(networkAvailable = true, isWifi = true)), seen)

        shadow.setActiveNetworkInfo(null)
        shadow.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()

        assertEquals(SimpleNetworkInfo(networkAvailable = false, isWifi = false), seen.last())
        assertEquals(SimpleNetworkInfo(networkAvailable = false, isWifi = false), monitor.simpleNetworkInfo)
        // One entry comes from registering and one from the loss, since onAvailable fired before
        // the observer existed.
        assertEquals(2, seen.size)
    }
}

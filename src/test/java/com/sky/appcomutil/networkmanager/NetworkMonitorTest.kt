package com.sky.appcomutil.networkmanager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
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
        val cm = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(cm)
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val monitor = NetworkMonitor.getInstance()
        val seen = mutableListOf<SimpleNetworkInfo>()
        monitor.addNetworkObserver({ seen += it }, true)
        assertEquals(listOf(SimpleNetworkInfo(networkAvailable = true, isWifi = true)), seen)

        shadow.setActiveNetworkInfo(null)
        shadow.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()

        assertEquals(SimpleNetworkInfo(networkAvailable = false, isWifi = false), seen.last())
        assertEquals(SimpleNetworkInfo(networkAvailable = false, isWifi = false), monitor.simpleNetworkInfo)
        assertEquals(2, seen.size)
    }
}

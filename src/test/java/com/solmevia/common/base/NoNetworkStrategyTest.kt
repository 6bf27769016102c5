/*
 * Checks that BaseVBActivity's no-network strategy shows an EmptyView while offline, hides it when
 * the network is back, and reports each change to its callback in order. The test drops
 * NetworkMonitor's singleton by reflection, reaches the shadow of the ConnectivityManager that the
 * new monitor holds, and changes the network by setting the active network info and calling the
 * registered callbacks itself. The network is connected before the activity is built, so the first
 * report says available.
 */
package com.solmevia.common.base

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.sky.appcomutil.networkmanager.SimpleNetworkInfo
import com.solmevia.common.databinding.LayoutLoadMoreBinding
import com.solmevia.common.widget.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NoNetworkStrategyTest {
    /**
     * Binds the strategy to the page's root view and records every SimpleNetworkInfo it passes, in
     * order.
     */
    class Page : BaseVBActivity<LayoutLoadMoreBinding>() {
        val seen = mutableListOf<SimpleNetworkInfo>()
        override fun initView() {}
        override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
            strategy.active(binding.root) { seen += it }
        }
    }

    /**
     * NetworkInfo and TYPE_WIFI are deprecated APIs, used here only to build the shadow's active
     * network.
     */
    @Suppress("DEPRECATION")
    @Test
    fun showsNoNetworkViewWhileOfflineAndHidesItWhenBack() {
        // A new monitor (Robolectric drops its network callback after each test), and the
        // connectivity service that it watches
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Read by reflection so the test changes the very ConnectivityManager the monitor watches.
        val field = NetworkMonitor::class.java.getDeclaredField("connectivityManager")
        field.isAccessible = true
        val network = shadowOf(field.get(NetworkMonitor.getInstance()) as ConnectivityManager)
        // Sets or clears the active network, calls onAvailable or onLost on each registered
        // callback with network id 1, then idles the main looper so updates posted there reach the
        // page before the asserts.
        fun connect(on: Boolean) {
            network.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
            network.networkCallbacks.forEach { if (on) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1)) }
            ShadowLooper.idleMainLooper()
        }
        connect(true)
        val controller = Robolectric.buildActivity(Page::class.java)
        // The theme is set on the created activity before setup runs its lifecycle, so the layout
        // inflates under an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        val page = controller.setup().get()
        val root = page.binding.root
        assertTrue(page.seen.last().networkAvailable)

        connect(false)
        // single() fails unless exactly one EmptyView is a direct child of the root.
        val emptyView = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<EmptyView>().single()
        assertEquals(View.VISIBLE, emptyView.visibility)

        connect(true)
        assertEquals(View.GONE, emptyView.visibility)
        // One report per change: available at start, lost, then available again.
        assertEquals(listOf(true, false, true), page.seen.map { it.networkAvailable })
    }
}

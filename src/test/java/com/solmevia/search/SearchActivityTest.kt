/*
 * Robolectric tests of the search page against a local app store server: suggestions while typing,
 * paged results, opening a result, the history list, the empty view for rejected or unmatched
 * keywords and the no-network view. Setup points both the app's network layer and the audit
 * network provider at the server and drops the NetworkMonitor singleton, and teardown undoes each
 * step, so every test builds these clients anew. waitUntil advances the main looper's clock
 * between tries, so delayed work in the page runs.
 */
package com.solmevia.search

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nio.lego.lib.audit.env.HostConstants
import com.nio.lego.lib.audit.network.AuditNetWorkFactory
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.network.LgNetwork
import com.nio.lego.lib.core.network.LgProviderManager
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AppUtil
import com.solmevia.common.widget.EmptyView
import com.solmevia.common.widget.InstallButton
import com.solmevia.search.adapter.SearchHistoryAdapter
import com.solmevia.stubserver.AppStoreServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server = AppStoreServer().start(0)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtServer() {
        AppUtil.init(app)
        SkyRouter.init(app)
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        FastNet.resetSkyNet()
        // The audit client is built once per process from HostConstants.host: build it anew for this server.
        AppContext.setApp(app)
        AppContext.setAppSecret("")
        // Every audit request gets app_id set to appstore as a common parameter.
        AppContext.setCommonParametersProvider { hashMapOf("app_id" to "appstore") }
        LgProviderManager.get().unregisterProvider("lg_network_audit_key")
        LgNetwork.registerProvider("lg_network_audit_key", AuditNetWorkFactory(HostConstants.host))
        // Sets the private static instance to null, so the next getInstance creates a monitor for
        // this test.
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        System.clearProperty(ApiEnv.HOST_PROPERTY)
        FastNet.resetSkyNet()
        LgProviderManager.get().unregisterProvider("lg_network_audit_key")
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        server.stop()
    }

    /**
     * Each of up to 150 tries moves the looper clock 200 ms ahead and sleeps 20 ms for network
     * threads; the last assert reports a timeout if the condition still fails.
     */
    private fun waitUntil(what: () -> Boolean) {
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (what()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", what())
    }

    /**
     * With no keyword the extra is put as null, so the page opens without searching.
     */
    private fun open(keyword: String? = null) = Robolectric.buildActivity(SearchActivity::class.java,
        Intent(app, SearchActivity::class.java).putExtra("keyword", keyword)).setup().get()

    private fun SearchActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Submitting goes through an Enter key press on the input, the same way the page handles a
     * user's search.
     */
    private fun SearchActivity.submit(keyword: String) {
        binding.searchInputBar.searchEt.setText(keyword)
        binding.searchInputBar.searchEt.onKeyDown(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun typeSuggestSubmitPageOpenAndKeepHistory() {
        val page = open()
        page.binding.searchInputBar.searchEt.setText("map")
        // Suggestions come from typing alone, with no submit.
        waitUntil { (page.list(R.id.rv_search_suggest)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, page.list(R.id.rv_search_suggest).visibility)

        // "a" matches all 37 live apps: 30 on the first page, the rest when the list is scrolled down
        page.submit("a")
        waitUntil { (page.list(R.id.rv_search_result)?.adapter?.itemCount ?: 0) >= 30 }
        val results = page.list(R.id.rv_search_result)
        // Scrolling to the last row of the first page of 30 is what loads the remaining results.
        results.scrollToPosition(29)
        waitUntil { results.adapter!!.itemCount >= 37 }
        results.scrollToPosition(0)
        // After scrolling back, the first row has a view holder only once layout has run, so the
        // test waits for it.
        waitUntil { results.findViewHolderForAdapterPosition(0) != null }
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<View>(R.id.install_button) is InstallButton)

        // A result opens the app detail through the router
        row.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("com.solmevia.market.ui.detail.AppDetailActivity", detail.component!!.className)
        assertTrue(detail.getStringExtra("packageName")!!.startsWith("com.demo."))

        // History: newest first, at most 10; the clear button empties it
        for (i in 1..11) page.handleSearchAction("k$i")
        // Emptying the input shows the history list in place of results.
        page.binding.searchInputBar.searchEt.setText("")
        waitUntil { page.list(R.id.rv_search_history)?.adapter?.itemCount == 10 }
        assertEquals("k11", (page.list(R.id.rv_search_history).adapter as SearchHistoryAdapter).dataList.first())
        page.findViewById<View>(R.id.tv_search_history_clear).performClick()
        waitUntil { page.list(R.id.rv_search_history).adapter!!.itemCount == 0 }
    }

    @Test
    fun rejectedOrUnmatchedKeywordShowsTheEmptyView() {
        // The first keyword is rejected and the second matches nothing; both must end in the same
        // empty view.
        for (keyword in listOf("forbidden", "zzzz")) {
            val page = open(keyword)
            waitUntil { page.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        }
    }

    @Suppress("DEPRECATION")
    @Test
    fun offlineResultsShowTheNoNetworkView() {
        // Reaches the monitor's private ConnectivityManager and, through its shadow, removes the
        // active network and tells every registered callback the network is lost.
        val monitor = NetworkMonitor.getInstance()
        val field = NetworkMonitor::class.java.getDeclaredField("connectivityManager").apply { isAccessible = true }
        val network = shadowOf(field.get(monitor) as ConnectivityManager)
        network.setActiveNetworkInfo(null)
        network.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val page = open("map")
        val root = page.findViewById<View>(R.id.rv_search_result).parent as android.view.ViewGroup
        // The no-network view is a second EmptyView among the siblings of the result list, told
        // apart from the empty view by its id.
        waitUntil { (0 until root.childCount).map { root.getChildAt(it) }.any { it is EmptyView && it.id != R.id.empty_view && it.visibility == View.VISIBLE } }
    }
}

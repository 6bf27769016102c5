/*
 * Runs the market screens in Robolectric against a local AppStoreServer started for each test.
 * Setup sets the API host property to that server and then resets the networking client; teardown
 * clears the property, resets the client again and stops the server. Screens are opened as
 * activities built from an intent or as fragments added to a bare AppCompat host. Answers arrive
 * asynchronously, so tests poll with waitFor until a condition holds. The expected counts, ids and
 * names are those of the data the server returns.
 */
package com.solmevia.market

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.provider.Settings
import android.widget.EditText
import com.nio.lego.lib.core.network.LgNetwork
import com.nio.lego.lib.core.network.LgProviderManager
import com.nio.lego.lib.audit.network.AuditNetWorkFactory
import com.solmevia.account.intf.AccountServiceImpl
import com.solmevia.lib_mainframe.IPage
import com.solmevia.lib_market.view.IMarketService
import com.solmevia.market.ui.AllClassifyActivity
import com.solmevia.market.ui.MoreTopicActivity
import com.solmevia.market.ui.detail.CommentPanel
import com.solmevia.market.view.HomePanel
import com.solmevia.market.view.img.ImagePreviewView
import com.solmevia.market.view.img.ImagePreviewer
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.mscoreservice.CoreServiceHost
import java.util.ServiceLoader
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AppUtil
import com.solmevia.appmanager.ShadowVersionedPackageManager
import com.solmevia.common.widget.EmptyView
import com.solmevia.common.widget.InstallButton
import com.solmevia.common.bean.CommentInfo
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.ThirdClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.ui.SpecialTopicActivity
import com.solmevia.market.ui.ThirdClassifyActivity
import com.solmevia.market.ui.detail.AppDetailActivity
import com.solmevia.market.ui.detail.CommentListActivity
import com.solmevia.market.ui.home.AppWallFragment
import com.solmevia.market.ui.home.MainClassifyFragment
import com.solmevia.market.view.appwall.AppUnit
import com.solmevia.stubserver.AppStoreServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVersionedPackageManager::class])
class MarketScreensTest {
    /**
     * A getter, so each use reads the application of the test that is running instead of one
     * captured when the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: AppStoreServer

    @Before
    fun start() {
        AppUtil.init(app)
        // The car's navigation setting, which the home panel and the bottom panels read
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        SkyRouter.init(app)
        // A new network monitor (Robolectric drops its callback after each test) on a connected Wi-Fi
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // getInstance runs after the reset and after the Wi-Fi info is set, so the new monitor is
        // created with the connected network already in place.
        NetworkMonitor.getInstance()
        server = AppStoreServer().start(0)
        // The property is set before resetSkyNet, so the client rebuilt there can use the server's
        // address.
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        FastNet.resetSkyNet()
    }

    @After
    fun stop() {
        // Clearing the property before the reset means later tests do not rebuild the client with
        // this test's server address.
        System.clearProperty(ApiEnv.HOST_PROPERTY)
        FastNet.resetSkyNet()
        server.stop()
    }

    /**
     * Polls check up to 150 times, sleeping 40 ms of real time and advancing the main looper by
     * 100 ms between polls, which is about 6 seconds of real time. A last check then fails with
     * what as its message.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 150) {
            if (check()) return
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(what, check())
    }

    /**
     * setClass replaces the intent's component, so callers can pass either a routed intent or one
     * that only carries extras.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /**
     * Adds the fragment to a new themed activity's content view with commitNow, so its view exists
     * when this returns.
     */
    private fun host(fragment: Fragment): Fragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Lists the view and all its descendants depth-first, each parent before its children; the
     * tests use it to search a whole tree by type or text.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun wallHangsTheServersThirtyFiveApps() {
        val wall = host(AppWallFragment()).requireView()
        // Only tiles with a non-empty position are counted, and at least 35 must appear before the
        // names are read.
        waitFor("35 app tiles") { wall.all().filterIsInstance<AppUnit>().count { it.getPosition().isNotEmpty() } >= 35 }
        val names = wall.all().filterIsInstance<AppUnit>().map { it.findViewById<TextView>(R.id.tvName).text.toString() }
        assertTrue(names.contains("Road Atlas"))
    }

    @Test
    fun discoverListsTheTopicCardsThenMoreAndHotCategories() {
        val rv = host(MainClassifyFragment()).requireView().findViewById<RecyclerView>(R.id.rvApp)
        waitFor("discover rows") { (rv.adapter?.itemCount ?: 0) >= 8 }
        @Suppress("UNCHECKED_CAST")
        val rows = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<MainClassifyWrapper, *>).data
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 10, 1001), rows.map { it.type })
        assertEquals("Road trip picks", (rows[0].data as TopicInfo).title)
    }

    @Test
    fun thirdClassifyPageListsTheCategorysAppsFromItsRoute() {
        // Puts the package on the device with version code 100, which the last check expects the
        // row to treat as an older install.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.demo.roadatlas"; longVersionCode = 100 })
        SkyRouter.getInstance().build("/market/thirdClassify").withString("categoryId", "c_nav")
            .withString("categoryName", "Navigation").navigation(app)
        // Navigation only records the start, so the intent is read from the shadow application and
        // the activity is built from the class it names.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        val rv = page.findViewById<RecyclerView>(R.id.rvApp)
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<ThirdClassifyWrapper, *>
        // Category c_nav must give exactly 6 rows, each with a non-empty app name.
        waitFor("category apps") { adapter.data.size == 6 }
        assertTrue(adapter.data.all { (it.data as AppInfo).baseApp?.name?.isNotEmpty() == true })
        // Each row's install button knows its app: the older Road Atlas on the car can be updated.
        waitFor("update button") { ArrayList<View>().also { rv.findViewsWithText(it, app.getString(R.string.install_update), View.FIND_VIEWS_WITH_TEXT) }.size == 1 }
    }

    @Test
    fun topicPageShowsTheTopicsApps() {
        val page = start(SpecialTopicActivity::class.java,
            Intent().putExtra("topicInfo", TopicInfo().apply { id = "t1"; title = "Road trip picks" }))
        val rv = page.findViewById<RecyclerView>(R.id.rvApp)
        // At least 7 rows must appear for topic t1.
        waitFor("topic apps") { (rv.adapter?.itemCount ?: 0) >= 7 }
    }

    @Test
    fun appDetailShowsTheAppWithItsInstallButton() {
        val page = start(AppDetailActivity::class.java, Intent().putExtra("packageName", "com.demo.roadatlas"))
        // The safe calls keep the poll returning false, not throwing, while the name view is
        // absent.
        waitFor("app name") { page.findViewById<TextView>(R.id.tvAppName)?.text?.toString() == "Road Atlas" }
        assertEquals(View.VISIBLE, page.findViewById<InstallButton>(R.id.btnInstall).visibility)
    }

    @Test
    fun releaseInfoOpensTheAppInfoPageWithItsTextsOnScreen() {
        val detail = start(AppDetailActivity::class.java, Intent().putExtra("packageName", "com.demo.roadatlas"))
        val note = detail.findViewById<TextView>(R.id.tvReleaseNote)
        // The note must load before the click, because the next page's text is compared with it.
        waitFor("release note") { note.text.isNotEmpty() }
        detail.findViewById<View>(R.id.cardReleaseInfo).performClick()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        val desc = page.findViewById<TextView>(R.id.tvVersionDesc)
        assertEquals(note.text.toString(), desc.text.toString())
        // getGlobalVisibleRect returns true only when some part of the view is visible on screen.
        assertTrue(desc.getGlobalVisibleRect(android.graphics.Rect()))
    }

    @Test
    fun removedAppShowsTheRemovedView() {
        val page = start(AppDetailActivity::class.java, Intent().putExtra("packageName", "com.demo.oldradio"))
        val container = page.findViewById<ViewGroup>(R.id.noNetWorkContainer)
        // Polls until an EmptyView appears anywhere under the container, then requires one of its
        // texts to be the removed-app tip.
        waitFor("removed view") { container.all().any { it is EmptyView } }
        assertTrue(container.all().filterIsInstance<TextView>()
            .any { it.text.toString() == page.getString(com.solmevia.common.R.string.app_removed_tip) })
    }

    @Test
    fun commentsPageInAndARatingShowsAfterTheRefresh() {
        val info = AppInfo().apply { baseApp = AppBaseInfo().apply { id = "1001"; name = "Road Atlas" } }
        // The page asks for its first page twice at start (its own load and the network observer's
        // refresh); paging on before both answers are in would mix them. Each answer replaces the list.
        var firstPages = 0
        // onActivityPostCreated runs after onCreate, when the list view exists, so the observer is
        // attached before the list is first filled.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
                activity.findViewById<RecyclerView>(R.id.rvComment)?.adapter?.registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() { override fun onChanged() { firstPages++ } })
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        val page = start(CommentListActivity::class.java, Intent().putExtra("appInfo", info))
        val rv = page.findViewById<RecyclerView>(R.id.rvComment)
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<CommentInfo, *>
        // Both first-page answers must be in, with 20 rows, before more is loaded.
        waitFor("first page") { firstPages >= 2 && adapter.data.size == 20 }
        // Asks for the next page directly; 20 rows plus 5 more gives the 25 waited for.
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor("second page") { adapter.data.size == 25 }

        // A rating of 4 stars is submitted; it must come back at the top of the list as score 40.
        page.submitComment(android.widget.RatingBar(page).apply { rating = 4f })
        // The refresh reloads the first page, newest first
        waitFor("rating in the list") { adapter.data.firstOrNull()?.score == 40 }
    }

    @Test
    fun commentsOfAnAppWithNoneSayThereAreNone() {
        val info = AppInfo().apply { baseApp = AppBaseInfo().apply { id = "1017"; name = "Weather" } }
        val page = start(CommentListActivity::class.java, Intent().putExtra("appInfo", info))
        // App 1017 has no comments, so the empty view must show the no-comment text.
        waitFor("empty tip") { page.findViewById<View>(R.id.emptyView)?.isShown == true }
        assertEquals(page.getString(R.string.mk_no_comment), page.findViewById<TextView>(R.id.emptyView).text.toString())
    }

    @Test
    fun anEmptyCategorySaysItHasNoApps() {
        // Category c_none has no apps, so the empty tip must show the empty-category text.
        val page = start(ThirdClassifyActivity::class.java, Intent().putExtra("categoryId", "c_none"))
        waitFor("empty tip") { page.findViewById<TextView>(R.id.tvEmptyTip)?.isShown == true }
        assertEquals(page.getString(R.string.mk_classify_empty), page.findViewById<TextView>(R.id.tvEmptyTip).text.toString())
    }

    /**
     * Loads every IPage found by ServiceLoader and takes the single one whose config is the home
     * page; single throws if there are none or several.
     */
    private fun homePage(): Fragment =
        ServiceLoader.load(IPage::class.java).map { it.getPageWrapper(app) }.single { it.pageConfig.isHomePage() }.pageContent

    @Test
    fun homePageHoldsTheWallThenDiscoverAndBackReturnsToTheWall() {
        val home = host(homePage())
        val pager = home.requireView().findViewById<HomePanel>(R.id.homePanel).viewPager()
        waitFor("wall page") { home.childFragmentManager.fragments.any { it is AppWallFragment && it.isResumed } }
        // Moving to item 1 must resume the discover fragment, and Back must then return the pager
        // to item 0, the wall.
        pager.currentItem = 1
        waitFor("discover page") { home.childFragmentManager.fragments.any { it is MainClassifyFragment && it.isResumed } }
        home.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun homePageRecreatedOnDiscoverStillGoesBackToTheWall() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, homePage()).commitNow()
        // A function, not a value, because recreate replaces the activity and its fragments, so
        // each call looks the home fragment up again.
        fun home() = controller.get().supportFragmentManager.fragments.single()
        waitFor("wall page") { home().childFragmentManager.fragments.any { it is AppWallFragment && it.isResumed } }
        home().requireView().findViewById<HomePanel>(R.id.homePanel).viewPager().currentItem = 1
        waitFor("discover page") { home().childFragmentManager.fragments.any { it is MainClassifyFragment && it.isResumed } }
        // A day/night switch recreates the activity; the pager brings back its own pages
        controller.recreate()
        val pager = home().requireView().findViewById<HomePanel>(R.id.homePanel).viewPager()
        // The recreated pager must come back on item 1 with discover resumed, and Back must still
        // lead to item 0.
        waitFor("discover page again") { pager.currentItem == 1 && home().childFragmentManager.fragments.any { it is MainClassifyFragment && it.isResumed } }
        home().requireActivity().onBackPressedDispatcher.onBackPressed()
        assertEquals(0, pager.currentItem)
    }

    @Suppress("DEPRECATION")
    @Test
    fun homeOfflineShowsTheNoNetworkViewUntilTheNetworkIsBack() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sets or clears the active network info, tells every registered callback the network was
        // gained or lost, then runs posted work, so code that reads the state and code that
        // listens both see the change.
        fun connect(on: Boolean) {
            network.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
            network.networkCallbacks.forEach { if (on) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1)) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The network is off before the home page is created, so the page starts offline.
        connect(false)
        val root = host(homePage()).requireView()
        // The no-network view is taken to be the search view's parent.
        val offline = root.findViewById<View>(R.id.searchView).parent as View
        waitFor("no-network view") { offline.visibility == View.VISIBLE && offline.parent != null }
        assertTrue(offline.findViewById<ViewGroup>(R.id.emptyView).all().any { it is TextView && it.text.isNotEmpty() })
        connect(true)
        // connect has already idled the looper, so the view must be gone at once, with no polling.
        assertEquals(View.GONE, offline.visibility)
    }

    @Test
    fun galleryImageOpensThePreviewAndBackClosesIt() {
        val page = start(AppDetailActivity::class.java, Intent().putExtra("packageName", "com.demo.roadatlas"))
        val gallery = page.findViewById<RecyclerView>(R.id.imageGallery)
        waitFor("gallery images") { gallery.findViewHolderForAdapterPosition(0) != null }
        try {
            // Clicking the first image must put exactly one preview view in the activity's decor.
            gallery.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val decor = page.window.decorView as ViewGroup
            val preview = decor.all().filterIsInstance<ImagePreviewView>().single()
            waitFor("preview pages") { (preview.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpImage).adapter?.count ?: 0) > 0 }
            page.onBackPressedDispatcher.onBackPressed()
            // After Back, the activity's content must be visible.
            assertEquals(View.VISIBLE, decor.findViewById<View>(android.R.id.content).visibility)
        } finally {
            // checkState runs whether or not the steps above throw.
            ImagePreviewer.checkState()
        }
    }

    @Test
    fun allCategoriesListsAppCategoriesAndOneOpensItsThirdLevelPage() {
        val page = start(AllClassifyActivity::class.java)
        // The tabs must be exactly app then game, read from their string resources.
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        assertEquals(listOf(page.getString(com.solmevia.common.R.string.title_app), page.getString(com.solmevia.common.R.string.title_game)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        lateinit var rv: RecyclerView
        waitFor("app categories") {
            // The whole decor is searched for a classify list that has rows; return@waitFor false
            // keeps polling until one exists.
            rv = page.window.decorView.all().filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.rvClassify && (it.adapter?.itemCount ?: 0) > 0 } ?: return@waitFor false
            true
        }
        // There must be exactly 5 app categories, and clicking the first must start a page with
        // categoryId c_nav.
        assertEquals(5, rv.adapter!!.itemCount)
        waitFor("category rows") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals("c_nav", next.getStringExtra("categoryId"))
    }

    @Test
    fun moreTopicsListsEveryLiveTopicAndOneOpensTheTopicPage() {
        val page = start(MoreTopicActivity::class.java)
        // 8 live topics are expected; clicking the first row must start the topic page carrying
        // topic t1.
        waitFor("live topics") { page.topicAdapter.data.size == 8 }
        val rv = page.findViewById<RecyclerView>(R.id.rvTopic)
        waitFor("topic rows") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SpecialTopicActivity::class.java.name, next.component!!.className)
        assertEquals("t1", (next.getSerializableExtra("topicInfo") as TopicInfo).id)
    }

    @Test
    fun commentTheAuditRejectsIsNotSentAndSaysSo() {
        // getAccountService is dereferenced with !! below, so these two calls must leave it
        // non-null.
        CoreServiceHost.install()
        MsCoreManager.initialize(app)
        // The audit client talks to this test's stand-in server (the first registration holds)
        LgProviderManager.get().unregisterProvider("lg_network_audit_key")
        LgNetwork.registerProvider("lg_network_audit_key", AuditNetWorkFactory(server.baseUrl() + "/"))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        try {
            // The login callbacks do nothing, and the test does not wait for the login result.
            MsCoreManager.getAccountService()!!.login("101284", object : com.solmevia.accountbase.ILoginCallback {
                override fun onLoginSuccess(result: com.solmevia.accountbase.LoginResult) {}
                override fun onLoginFail(code: Int, msg: String) {}
            })
            // Exactly one IMarketService must be found; it shows the comment panel for app 1001 in
            // the host's fragment manager.
            ServiceLoader.load(IMarketService::class.java).single().showCommentPanel(controller.get().supportFragmentManager, "1001", true)
            shadowOf(Looper.getMainLooper()).idle()
            // A rotation: the system makes the panel again, and it still knows its app
            controller.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            // After recreate, the panel is found again by its tag in the new activity's fragment
            // manager.
            val panel = controller.get().supportFragmentManager.findFragmentByTag("CommentPanel") as CommentPanel
            panel.requireView().findViewById<EditText>(R.id.etComment).setText("this is spamword")
            panel.requireView().findViewById<android.widget.RatingBar>(R.id.skyRatingBar).rating = 4f
            // The audit must reject this text, and the failure toast is what the test waits for.
            panel.submitComment()
            // Editing while the audit runs leaves Send off
            panel.requireView().findViewById<EditText>(R.id.etComment).append("!")
            assertFalse(panel.requireView().findViewById<View>(R.id.tvSend).isEnabled)
            waitFor("audit failure") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.mk_comment_audit_fail) }
            // Once the failure toast has shown, Send must be enabled again.
            assertTrue(panel.requireView().findViewById<View>(R.id.tvSend).isEnabled)
        } finally {
            // finally logs out and removes the audit provider, so account and provider state do
            // not carry into later tests even when a step fails.
            AccountServiceImpl.getSingle().logout()
            LgProviderManager.get().unregisterProvider("lg_network_audit_key")
        }
    }
}

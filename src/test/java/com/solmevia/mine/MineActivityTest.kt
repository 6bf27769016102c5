/*
 * Robolectric tests that drive the mine pages end to end. Each test opens MineActivity through the
 * router, then works the me page, the update list, settings or privacy against a local app store
 * server and two packages installed in the shadow package manager. Setup points the network layer
 * at that server, brings up the core-service host and account client, and turns the launcher-badge
 * setting on; teardown logs out, clears the host property and stops the server. Loads finish off
 * the test thread, so the tests poll with waitFor, which runs the main looper between tries, and
 * lay out RecyclerViews by hand before reading their rows.
 */
package com.solmevia.mine

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.account.intf.AccountServiceImpl
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appmanager.HostLauncherBadgeProvider
import com.solmevia.common.basesdk.ranger.RangerAdapter
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AgreementChecker
import com.solmevia.common.util.AppUtil
import com.solmevia.mine.account.SkyAccountPreference
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.common.SkySuggestionTipPreference
import com.solmevia.mine.fragment.AppUpdateFragment
import com.solmevia.mine.fragment.CommonFragment
import com.solmevia.mine.fragment.MineFragment
import com.solmevia.mine.fragment.PrivacyFragment
import com.solmevia.mine.fragment.SettingsFragment
import com.solmevia.mine.mineinterface.MineApiClient
import com.solmevia.mine.room.IgnoreInfo
import com.solmevia.mine.room.SettingsDataBase
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.mscoreservice.CoreServiceHost
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.stubserver.AppStoreServer
import java.security.Permission
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server here,
     * and stop() shuts it down after that test.
     */
    private val server = AppStoreServer().start(0)

    /**
     * Runs before each test and must finish before any page opens, because the pages read the host
     * property, the agreement state and the badge setting as they start.
     */
    @Before
    fun deviceWithTwoStoreApps() {
        AppUtil.init(app)
        // The last test asserts that hasAgreed() is false after a withdrawal, so the pages are
        // expected to open here in the agreed state.
        AgreementChecker.updateAgreementState(true, true)
        // The network layer builds its base URL from this property, and resetSkyNet follows each
        // change of the property so the new host is read again.
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        FastNet.resetSkyNet()
        CoreServiceHost.install()
        MsCoreManager.initialize(app)
        RangerAdapter.initRanger(app)
        SkyRouter.init(app)
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        // The badge setting starts on, so the first switch click in the settings test turns it off
        // and the badge count is expected to drop to 0.
        DataStoreImpl.putSyncData("launcher_icon_data", true)
        // Road Atlas is older than the server's 221; Route Finder is the server's own version.
        install("com.demo.roadatlas", 100)
        install("com.demo.routefinder", 51)
    }

    @After
    fun stop() {
        // The account service is a singleton that outlives the test instance, so logging out here
        // lets the next test start signed out.
        AccountServiceImpl.getSingle().logout()
        System.clearProperty(ApiEnv.HOST_PROPERTY)
        FastNet.resetSkyNet()
        server.stop()
    }

    /**
     * Registers a package with only a name and a long version code; the update check compares this
     * code with the server's version, so 100 against 221 makes Road Atlas an update.
     */
    private fun install(pkg: String, version: Long) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        longVersionCode = version
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    /**
     * Robolectric records an activity start instead of performing it, so the router's intent is
     * taken from the launcher's shadow and used to build and set up MineActivity with that same
     * intent and action.
     */
    private fun openMine(action: String? = null): MineActivity {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        SkyRouter.getInstance().build("/mine/main").apply { action?.let { withAction(it) } }.navigation(launcher)
        return Robolectric.buildActivity(MineActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    /**
     * Tries up to 250 times, each run of the main looper followed by a 20 ms sleep that gives
     * background threads time to work, so a condition that never holds fails after roughly five
     * seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("never: $what")
    }

    /**
     * Each tab is a CommonFragment found by its tag that hosts exactly one child page; single()
     * throws if the host has no child or more than one.
     */
    private inline fun <reified F : Fragment> page(activity: MineActivity, tag: String): F =
        (activity.supportFragmentManager.findFragmentByTag(tag) as CommonFragment).childFragmentManager.fragments.single() as F

    @Test
    fun mePageShowsSignedOutAccountRowsAndUpdateCountThenLogsIn() {
        val activity = openMine()
        val mine = page<MineFragment>(activity, "tag_mine_fragment")
        val upgradeRow = mine.findPreference<SkySuggestionTipPreference>("mine_app_upgrade")!!
        // The badge becomes visible only after the update list has loaded, so upgradeAppList is
        // read after this wait.
        waitFor("update count") { upgradeRow.tipBadge?.visibility == View.VISIBLE }
        val newer = mine.upgradeAppList!!.map { it.baseApp!!.uri }
        assertTrue("com.demo.roadatlas" in newer)
        assertFalse("com.demo.routefinder" in newer)
        listOf("mine_app_manager", "mine_settings").forEach { assertTrue(mine.findPreference<Preference>(it)!!.isVisible) }
        val account = mine.findPreference<SkyAccountPreference>("mine_user_nick_name")!!
        assertEquals(app.getString(R.string.me_account_nickName), account.titleView.text)
        assertTrue(account.titleView.isShown && account.summaryView.isShown)

        // Not signed in: the account row starts the login of the account host, and then shows its profile.
        account.performClick()
        // The core-service host's account profile has the nickname Driver, so this wait ends only
        // once the login result has reached the row.
        waitFor("login") { account.titleView.text == "Driver" }
    }

    @Test
    fun updateListShowsTheNewerAppAndAnIgnoredUpdateStaysHidden() {
        // This action opens the update page directly instead of the me tab.
        val activity = openMine("enter_app_update_action")
        val updates = page<AppUpdateFragment>(activity, "tag_upgrade_fragment")
        val list = updates.requireView().findViewById<RecyclerView>(R.id.rv_upgrade)
        // The server also has a newer app store (its self-update), which the device runs too.
        waitFor("update rows") { list.adapter?.itemCount == 2 }
        // A RecyclerView creates child views only during layout, so an unspecified measure and
        // fixed bounds of 1000 by 2000 bind the rows before they are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
        assertTrue(names.toString(), "Road Atlas" in names)

        // Long press, "ignore" in the popup, then confirm.
        list.getChildAt(names.indexOf("Road Atlas")).findViewById<View>(R.id.app_update).performLongClick()
        // The popup is held in a private field, so reflection is the only way to reach the list it
        // shows.
        val popup = AppUpdateFragment::class.java.getDeclaredField("mListPopupWindow").apply { isAccessible = true }.get(updates) as SkyListPopupWindow
        // Builds the entry at adapter position 2 straight from the popup's adapter and clicks that
        // view.
        popup.listView.adapter.getView(2, null, popup.listView).performClick()
        // Lets the confirmation dialog appear, so getLatestDialog returns it rather than an
        // earlier dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // android.R.id.button1 is the positive button of the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        // The ignore is written to the database in the background, so the test polls the stored
        // rows until the app id 1001 appears with version 2.2.1.
        waitFor("ignore stored") { runBlocking { MineApiClient.queryIgnoreData() }.any { it.appID == "1001" && it.appVersion == "2.2.1" } }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The list is laid out again so that the removed row no longer counts among the children.
        assertEquals(listOf("App Store"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() })

        // A new update list leaves the ignored version out.
        val again = page<AppUpdateFragment>(openMine("enter_app_update_action"), "tag_upgrade_fragment")
        val rest = again.requireView().findViewById<RecyclerView>(R.id.rv_upgrade)
        waitFor("one update") { rest.adapter?.itemCount == 1 }
        rest.measure(0, 0); rest.layout(0, 0, 1000, 2000)
        assertEquals("App Store", rest.getChildAt(0).findViewById<TextView>(R.id.app_name).text.toString())
    }

    @Test
    fun ignoringANewerVersionOfAnAppIgnoredBeforeUpdatesItsStoredRow() {
        // The database is a single instance shared across tests, which is why the table is cleared
        // before and after.
        val dao = SettingsDataBase.INSTANCE.ignoreInfoDao()
        // The table outlives a test, so it starts and ends empty here.
        fun clear() = runBlocking { dao.query().forEach { dao.delete(it) } }
        clear()
        // Seeds an older ignore for the same app, so version 2.2.1 is still offered and the list
        // still shows two rows.
        runBlocking { dao.insert(IgnoreInfo(appID = "1001", appVersion = "2.0.0")) }
        val updates = page<AppUpdateFragment>(openMine("enter_app_update_action"), "tag_upgrade_fragment")
        val list = updates.requireView().findViewById<RecyclerView>(R.id.rv_upgrade)
        waitFor("update rows") { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
        list.getChildAt(names.indexOf("Road Atlas")).findViewById<View>(R.id.app_update).performLongClick()
        val popup = AppUpdateFragment::class.java.getDeclaredField("mListPopupWindow").apply { isAccessible = true }.get(updates) as SkyListPopupWindow
        popup.listView.adapter.getView(2, null, popup.listView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        // The app's one stored row now holds the newer version, so the next update list leaves it out.
        try {
            // The list must equal exactly one 2.2.1 entry, so the test fails if a second row is
            // added next to the 2.0.0 row or if the old row stays.
            waitFor("row updated") { runBlocking { dao.query() }.filter { it.appID == "1001" }.map { it.appVersion } == listOf("2.2.1") }
        } finally {
            // Runs even when the wait fails, so a leftover row cannot hide the update in later
            // tests.
            clear()
        }
    }

    @Test
    fun serverErrorOnTheUpdateListShowsRetry() {
        // The server is stopped before the page opens, so the update request fails and the page
        // shows its empty view with the refresh text.
        server.stop()
        val updates = page<AppUpdateFragment>(openMine("enter_app_update_action"), "tag_upgrade_fragment")
        waitFor("retry view") { updates.requireView().findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals(app.getString(com.solmevia.common.R.string.empty_refresh),
            updates.requireView().findViewById<TextView>(com.solmevia.common.R.id.btnEmptyAction).text)
    }

    /**
     * The settings row commits a fragment change, so the looper is run before the page is looked
     * up; page() infers SettingsFragment from the return type.
     */
    private fun openSettings(): Pair<MineActivity, SettingsFragment> {
        val activity = openMine()
        page<MineFragment>(activity, "tag_mine_fragment").findPreference<Preference>("mine_settings")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to page(activity, "tag_settings_fragment")
    }

    @Test
    fun settingsSwitchIsStoredBroadcastAndSetsTheLauncherBadgeAndTrafficRowOpensItsPicker() {
        // Registers the provider under its authority so that the app's badge writes reach it;
        // count is reset to null so a value left by an earlier test cannot end a wait.
        Robolectric.setupContentProvider(HostLauncherBadgeProvider::class.java, HostLauncherBadgeProvider.AUTHORITY)
        HostLauncherBadgeProvider.count = null
        val (activity, settings) = openSettings()
        val badgeSwitch = settings.findPreference<SwitchPreference>("settings_launcher_icon")!!
        // The current state is read instead of assumed, and each check expects the inverse of it
        // after one click.
        val was = badgeSwitch.isChecked
        badgeSwitch.performClick()
        waitFor("stored") { DataStoreImpl.getSyncData("launcher_icon_data", was) == !was }
        waitFor("broadcast") {
            shadowOf(app).broadcastIntents.any {
                it.action == "com.solmevia.appstore.LAUNCHER_ICON_RECEIVER" && it.getBooleanExtra("app_store_launcher_icon_key", was) == !was
            }
        }
        // The car launcher's badge: 0 with the setting off, the update count (Road Atlas, the app store) with it on.
        waitFor("badge cleared") { HostLauncherBadgeProvider.count == 0 }
        // The badge count on re-enable comes from the me page's update list, so that list must be
        // loaded before the switch is turned back on.
        waitFor("update list") { page<MineFragment>(activity, "tag_mine_fragment").upgradeAppList != null }
        badgeSwitch.performClick()
        // The two updates are Road Atlas and the app store's own update.
        waitFor("badge count") { HostLauncherBadgeProvider.count == 2 }

        settings.findPreference<Preference>("settings_traffic_reminders")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The traffic row opens a dialog whose picker is a RecyclerView; laying it out creates the
        // rows so that the third one, at index 2, can be clicked.
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvTraffic)
        picker.measure(0, 0); picker.layout(0, 0, 1000, 2000)
        picker.getChildAt(2).performClick()
        waitFor("traffic stored") { DataStoreImpl.getSyncData("cellular_data_remind_key", "") == "over_50_mb" }
    }

    /**
     * Thrown from checkExit so that System.exit stops without ending the JVM; the status is also
     * kept in the exit variable.
     */
    private class ExitCalled(val status: Int) : SecurityException()

    @Suppress("DEPRECATION")
    @Test
    fun privacyLinkOpensTheHtmlViewerAndWithdrawStoresRefusalAndEndsTheApp() {
        val (activity, settings) = openSettings()
        settings.findPreference<Preference>("settings_privacy")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val privacy = page<PrivacyFragment>(activity, "tag_privacy")
        privacy.findPreference<Preference>("privacy_policy")!!.performClick()
        val html = shadowOf(activity).nextStartedActivity
        /**
         * The policy link must start the HTML viewer package with the policy address in the SkyUrl
         * extra.
         */
        assertEquals("com.android.htmlviewer", html.`package`)
        assertEquals("https://phone.example/privacy/appstore/privacy.html?policy_lang=zh_CN", html.getStringExtra("SkyUrl"))

        privacy.findPreference<Preference>("privacy_withdraw")!!.performClick()
        /**
         * Runs the looper so the withdraw dialog is showing before its agree button is looked up.
         */
        shadowOf(Looper.getMainLooper()).idle()
        var exit: Int? = null
        // exitProcess would end the test JVM: turn it into an exception for this test only.
        System.setSecurityManager(object : SecurityManager() {
            // Allows every other permission check, so installing this manager blocks nothing but
            // exit.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) { exit = status; throw ExitCalled(status) }
        })
        try {
            // The exit may happen on this thread, where ExitCalled leaves performClick at once, or
            // on another thread, where waitFor sees exit set.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAgree).performClick()
            waitFor("exit") { exit != null }
        } catch (e: ExitCalled) {
        } finally {
            // Removing the manager again keeps later tests free of the exit trap.
            System.setSecurityManager(null)
        }
        /**
         * The app ends with status 0, finishes the activity and keeps the agreement as refused.
         */
        assertEquals(0, exit)
        assertTrue(activity.isFinishing)
        assertFalse(AgreementChecker.hasAgreed())
    }
}

/*
 * Runs AppManagerService end to end under Robolectric against one stub store server per class; the
 * server's address reaches the network layer through a system property set before any test. setUp
 * resets the network client, downloader and network monitor, then registers a callback that
 * records every status, error and progress report. Each test calls startService, drives the
 * service with start intents through send or install, and polls with waitFor until the recorded
 * events reach the expected state. tearDown destroys the service, drops the callback and clears
 * every table.
 */
package com.solmevia.appmanager

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.solmevia.appmanager.api.GetAppBaseInfoRequest
import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.appmanager.db.AppManagerDatabase
import com.solmevia.appmanager.db.InstallMetaInfo
import com.solmevia.appmanager.db.InstallVersionInfo
import com.solmevia.appmanager.install.CallbackManager
import com.solmevia.appmanager.service.AppManagerService
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.basesdk.push.PushReceiver
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AppUtil
import com.solmevia.common.widget.InstallButton
import com.solmevia.okdownload.DownloadInitiator
import com.solmevia.okdownload.OkDownload
import com.solmevia.mscoreservice.CoreServiceHost
import com.solmevia.startup.job.DownloaderJob
import com.solmevia.stubserver.AppStoreServer
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVersionedPackageManager::class, ShadowHostInstallerSession::class])
class AppManagerTest {
    companion object {
        /**
         * One server, and the host setting, for all the tests: what a test's app starts before its
         * setUp (a shared client it builds) then meets the live server too.
         */
        private val server by lazy { AppStoreServer().start(0) }

        @JvmStatic
        @BeforeClass
        fun pointAtServer() {
            // This runs before any test's setUp, so every client built afterwards reads the stub
            // server's address.
            System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // The property is cleared and the network client reset before the server stops, so
            // later test classes do not build on this address.
            System.clearProperty(ApiEnv.HOST_PROPERTY)
            FastNet.resetSkyNet()
            server.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Installs that use this URL end with 68250 bytes of progress, the size that install passes by
     * default.
     */
    private val apkUrl = server.baseUrl() + "/apk/com.demo.roadatlas-221.apk"
    /**
     * Holds every status in arrival order. The synchronized wrappers let callbacks write while the
     * polling test thread reads.
     */
    private val events = Collections.synchronizedList(mutableListOf<Pair<String, Status>>())
    private val errors = Collections.synchronizedMap(mutableMapOf<String, ErrorInfo?>())
    private val progress = Collections.synchronizedMap(mutableMapOf<String, Long>())
    private val callback = object : IAppInstallCallback {
        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            events += appId to status
            // putIfAbsent keeps the error from each app's first failure.
            if (status == Status.INSTALL_FAILED) errors.putIfAbsent(appId, errorInfo)
        }

        override fun onDownloadProgress(appId: String, downloadBytes: Long, totalBytes: Long) {
            // Holds only the latest byte count for each app.
            progress[appId] = downloadBytes
        }
    }
    /**
     * Set by startService, so every test must call startService before tearDown runs onDestroy.
     */
    private lateinit var service: AppManagerService

    @Before
    fun setUp() {
        AppUtil.init(app)
        CoreServiceHost.install()
        FastNet.resetSkyNet()
        // Registers 1000 total, free and available blocks for the external files directory, so
        // storage queries there return these figures.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000)
        DownloadInitiator.mIsInitialised = false
        DownloaderJob.init(app)
        OkDownload.with().downloadStrategy().setThrottleType(0)
        // On Wi-Fi, as in the car; the monitor is made afresh for this test's host.
        setWifi(true)
        // Nulled after setWifi has fired the callbacks, so the next getInstance builds a new
        // monitor while the shadow already reports Wi-Fi.
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        CallbackManager.addCallback(callback, null)
    }

    @After
    fun tearDown() {
        // Stops the service the test started. Because service is lateinit, a test that never
        // started one fails here.
        service.onDestroy()
        // Removed so that a later test's service does not call into this instance's lists.
        CallbackManager.removeCallback(callback)
        // Room rejects database access on the main thread, so the clear runs on its own thread.
        // join holds the next test until the clear ends.
        Thread { AppManagerDatabase.INSTANCE.clearAllTables() }.apply { start() }.join()
    }

    /** Wi-Fi on or off; as the system does, the change reaches the network monitor through its callback. */
    private fun setWifi(on: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is set before the callbacks fire, so anything reading it from a
        // callback sees the new state.
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        val network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI)
        shadowOf(cm).networkCallbacks.forEach { if (on) it.onAvailable(network) else it.onLost(network) }
    }

    private fun startService(withStoredTasks: Boolean = false) {
        // create runs onCreate only; commands arrive later through onStartCommand.
        service = Robolectric.buildService(AppManagerService::class.java).create().get()
        // With stored rows, the caller watches the restore itself, so there is no wait here.
        if (withStoredTasks) return
        // With no row stored, the start's restore deletes every cached APK: it must end before an install downloads one.
        waitForDispatcherIdle()
    }

    private fun waitForDispatcherIdle() {
        // Reads the private installDispatcher and then its installScope by reflection. The
        // dispatcher counts as idle once the scope's Job has no child coroutines left.
        val dispatcher = AppManagerService::class.java.getDeclaredField("installDispatcher").apply { isAccessible = true }.get(service)
        val scope = dispatcher.javaClass.getDeclaredField("installScope").apply { isAccessible = true }.get(dispatcher) as CoroutineScope
        // The clock is not advanced, so delayed work does not start while waiting.
        waitFor("dispatcher idle", advance = false) { scope.coroutineContext[Job]!!.children.none() }
    }

    private fun send(action: String, appId: String, build: Intent.() -> Unit = {}) {
        // Every command uses flags 0 and start id 1. The build block adds its extras after the app
        // id.
        service.onStartCommand(Intent(action).putExtra(EXTRA_APP_ID, appId).apply(build), 0, 1)
    }

    /**
     * The defaults give a NORMAL task for the stub server's roadatlas APK of 68250 bytes, with no
     * hash.
     */
    private fun install(appId: String, priority: Priority = Priority.NORMAL, hash: String? = null, url: String = apkUrl, size: Long = 68250) =
        send(ACTION_INSTALL_PACKAGE, appId) {
            // Meta params go with every install, with the title App plus the id and the package
            // com.demo plus the id.
            putExtra(EXTRA_INSTALL_META_INFO, InstallMetaParams(appId, "", "App $appId", "com.demo.$appId", priority))
            // Without version params the version comes from the store's app/base.
            if (hash != null) putExtra(EXTRA_INSTALL_VERSION_INFO,
                InstallVersionParams(appId, 221, "2.2.1", url, size, "md5", hash))
        }

    /** Runs the main thread until condition; with advance its clock too, so delayed work runs. */
    private fun waitFor(what: String, advance: Boolean = true, condition: () -> Boolean) {
        // Runs up to 400 rounds, each running the main looper and then sleeping 50 ms of real time
        // so background threads can progress. A wait therefore gives up after about 20 seconds of
        // sleep.
        for (i in 0 until 400) {
            if (advance) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) else shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        // The message carries every event so far, to show where the flow stopped.
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    /**
     * True if the pair appears anywhere in events, not only as the latest status.
     */
    private fun reached(appId: String, status: Status) = events.contains(appId to status)

    private val installer get() = app.packageManager.packageInstaller

    @Test
    fun installsAnAppFromTheServerThroughAPackageInstallerSession() {
        startService()
        install("1001")
        waitFor("installing") { reached("1001", Status.INSTALLING) }
        // By the time the task reaches INSTALLING, the whole APK has been reported as downloaded.
        assertEquals(68250L, progress["1001"])
        // While installing, the service is in the foreground under the ongoing-install
        // notification.
        assertEquals(NF_ONGOING_INSTALL_ID, shadowOf(service).lastForegroundNotificationId)
        // The host's installer answers the session's commit with success, to StatusReceiver.
        waitFor("installed") { reached("1001", Status.INSTALL_SUCCESS) }
        // Polled because the rows may go after the success event. Once the meta row is gone, the
        // version row is checked a single time.
        waitFor("rows deleted") { runBlocking { AppManagerDatabase.INSTANCE.metaInfoDao().queryById("1001") } == null }
        assertNull(runBlocking { AppManagerDatabase.INSTANCE.versionInfoDao().queryById("1001") })
    }

    @Test
    fun anInstallButtonTapInstallsThroughTheStoreServiceAndShowsEachState() {
        startService()
        // Fetched from the stub server on the test thread, so the button binds to data the server
        // returned.
        val info = runBlocking { FastNet.create(IAppManagerApi::class.java).getAppBaseInfo(GetAppBaseInfoRequest(appId = "1001")) }.data!!
        val states = Collections.synchronizedList(mutableListOf<Status>())
        val client = object : IAppInstallCallback {
            override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) { states += status }
        }
        // Registered for app 1001 through AppStoreClient, so states holds only what this client
        // receives.
        AppStoreClient.addInstallCallback(client, "1001")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompat widgets need an AppCompat theme when the
        // activity is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        val activity = controller.setup().get()
        val button = InstallButton(activity).also { activity.setContentView(it) }
        button.initLifecycle(activity.lifecycle)
        button.bind(info)
        val text = button.findViewById<TextView>(com.solmevia.common.R.id.text_button)
        waitFor("install shown") { text.text == activity.getString(com.solmevia.common.R.string.install_install) }
        text.performClick()
        // The system's part: each start of AppManagerService that the store's service asks for reaches this service.
        waitFor("open shown") {
            // Each round drains every queued service start into this service's onStartCommand.
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
            text.text == activity.getString(com.solmevia.common.R.string.install_open)
        }
        AppStoreClient.removeInstallCallback(client)
        // distinct keeps first appearances in order, so a repeated status counts once.
        assertEquals(listOf(Status.DOWNLOAD_WAIT, Status.DOWNLOADING, Status.INSTALLING, Status.INSTALL_SUCCESS), states.distinct())
        assertEquals(68250L, progress["1001"])
        assertEquals(221L, app.packageManager.getPackageInfo("com.demo.roadatlas", 0).longVersionCode)
    }

    @Test
    fun installsWaitOfflineAndResumeWhenTheNetworkIsBack() {
        startService()
        install("1001")
        // The network goes while 1001 asks the store for its version; 1002 is started offline.
        setWifi(false)
        install("1002")
        // Checked at once: starting 1002 offline has not started its download.
        assertFalse(reached("1002", Status.DOWNLOADING))
        // Once the dispatcher has no coroutine left, 1001's latest status is DOWNLOAD_WAIT and
        // 1002 still has not downloaded.
        waitForDispatcherIdle()
        assertEquals(Status.DOWNLOAD_WAIT, events.last { it.first == "1001" }.second)
        assertFalse(reached("1002", Status.DOWNLOADING))

        setWifi(true)
        // Turning Wi-Fi back on is the only new input, and both tasks must then finish.
        waitFor("both installed") { reached("1001", Status.INSTALL_SUCCESS) && reached("1002", Status.INSTALL_SUCCESS) }
    }

    @Test
    fun aHashMismatchFailsTheInstallWithItsError() {
        startService()
        // Uses the stub server's other APK, 44070 bytes, with the hash given here rather than
        // fetched.
        install("1002", hash = "0".repeat(32), url = server.baseUrl() + "/apk/com.demo.routefinder-51.apk", size = 44070)
        waitFor("install failed") { reached("1002", Status.INSTALL_FAILED) }
        // The failure's message starts with HashVerifyException. If it does not, the assertion
        // prints errors and events.
        assertTrue("$errors $events", errors["1002"]!!.msg!!.startsWith("HashVerifyException"))
        // No installer session is left behind after the failure.
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test
    fun pauseThenResumeContinuesTheInstall() {
        startService()
        // Paused while its version is being fetched: nothing is downloaded.
        install("1001")
        send(ACTION_INSTALL_PAUSE, "1001")
        waitFor("paused") { reached("1001", Status.DOWNLOAD_PAUSED) }
        // The version row is still stored although the task is paused.
        waitFor("version stored") { runBlocking { AppManagerDatabase.INSTANCE.versionInfoDao().queryById("1001") } != null }
        assertFalse(reached("1001", Status.INSTALLING))

        send(ACTION_INSTALL_RESUME, "1001")
        waitFor("installing") { reached("1001", Status.INSTALLING) }
        // After resume, the download reaches the full size.
        assertEquals(68250L, progress["1001"])
        waitFor("installed") { reached("1001", Status.INSTALL_SUCCESS) }
    }

    @Test
    fun cancelOfAPausedTaskDeletesItsFileAndRows() {
        // The row's 30000 matches the size of the partial file written below.
        val version = InstallVersionInfo("p", 221, "2.2.1", apkUrl, 68250, 30000, "md5", "0".repeat(32), versionFromDetailApi = false)
        runBlocking {
            AppManagerDatabase.INSTANCE.metaInfoDao().insertOrReplace(InstallMetaInfo("p", "", "p", "com.demo.p", Priority.NORMAL, Status.DOWNLOAD_PAUSED))
            AppManagerDatabase.INSTANCE.versionInfoDao().insertOrReplace(version)
        }
        // Writes the file at the row's apkFile path, creating its directory first.
        version.apkFile.apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(30000))
        // withStoredTasks skips the idle wait, which is meant for starts with no rows.
        startService(withStoredTasks = true)
        send(ACTION_INSTALL_CANCEL, "p")
        // A cancel is reported as UNKNOWN.
        waitFor("cancelled") { reached("p", Status.UNKNOWN) }
        waitFor("rows deleted") { runBlocking { AppManagerDatabase.INSTANCE.metaInfoDao().queryById("p") } == null }
        // The cancel removes the partial file as well as the rows.
        assertFalse(version.apkFile.exists())
    }

    @Test
    fun tasksRestoreFromTheStoreAfterARestartAndRunByPriority() {
        val bad = "0".repeat(32)
        runBlocking {
            for (id in listOf("a", "b", "c")) {
                // Three LEISURE tasks are stored as waiting to download.
                AppManagerDatabase.INSTANCE.metaInfoDao().insertOrReplace(InstallMetaInfo(id, "", id, "com.demo.$id", Priority.LEISURE, Status.DOWNLOAD_WAIT))
                AppManagerDatabase.INSTANCE.versionInfoDao().insertOrReplace(InstallVersionInfo(id, 221, "2.2.1", apkUrl, 68250, 0, "md5", bad, versionFromDetailApi = false))
            }
        }
        startService(withStoredTasks = true)
        // The clock stands still, so the two running tasks can't end before the next one comes.
        waitFor("restored", advance = false) { reached("c", Status.DOWNLOAD_WAIT) }
        // d is NORMAL and arrives while a and b run and c waits.
        install("d", Priority.NORMAL, bad)
        // Each task may end in either download or install failure; the test only needs every one
        // to end.
        waitFor("all ended") { listOf("a", "b", "c", "d").all { reached(it, Status.INSTALL_FAILED) || reached(it, Status.DOWNLOAD_FAILED) } }
        // Two run at once; of the waiting ones the NORMAL task goes before the LEISURE one.
        val started = events.filter { it.second == Status.DOWNLOADING }.map { it.first }.distinct()
        // a and b start first, then d starts before c even though it arrived later.
        assertEquals(listOf("a", "b", "d", "c"), started)
    }

    @Test
    fun anUninstallReportsTheSystemInstallersAnswer() {
        startService()
        val answers = Collections.synchronizedList(mutableListOf<String>())
        val uninstallCallback = object : IAppUninstallCallback {
            override fun onUninstalling(packageName: String) { answers += "uninstalling $packageName" }
            override fun onUninstallError(packageName: String, info: ErrorInfo) { answers += "error $packageName" }
            override fun onUninstallSuccess(packageName: String) { answers += "uninstalled $packageName" }
        }
        CallbackManager.addCallback(uninstallCallback)
        // The shadow package manager now lists the package, so the uninstall has something to
        // remove.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.demo.roadatlas" })
        // Sent straight to onStartCommand with the package name, rather than through send, which
        // would add an app id.
        service.onStartCommand(Intent(ACTION_UNINSTALL_PACKAGE).putExtra(EXTRA_PACKAGE_NAME, "com.demo.roadatlas"), 0, 1)
        // The device's silent uninstaller takes the request that UninstallCall started.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.toList().any { HostSilentUninstaller.take(it) })
        // Two answers arrive: uninstalling, then the result.
        waitFor("uninstall answer") { answers.size == 2 }
        assertEquals(listOf("uninstalling com.demo.roadatlas", "uninstalled com.demo.roadatlas"), answers)
        // The package is gone from the installed list.
        assertTrue(app.packageManager.getInstalledPackages(0).none { it.packageName == "com.demo.roadatlas" })
        CallbackManager.removeCallback(uninstallCallback)
    }

    @Test
    fun aPushedUninstallCommandRemovesTheAppAndReportsToTheServer() {
        startService()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.demo.radiowave" })
        // A command with id u1 naming the app, with its package as uri.
        val cmd = JSONObject().put("cmd_id", "u1").put("cmd", "uninstall").put("app_id", "1010").put("uri", "com.demo.radiowave")
        // The car's push service hands the command to the app's receiver as a process message.
        app.sendBroadcast(Intent().setClass(app, PushReceiver::class.java).putExtra("key_message_type", 1).putExtra("key_app_data", cmd.toString()))
        var report: JSONObject? = null
        waitFor("the command's report") {
            // The store service's uninstall request reaches the install service, which hands it to the device's uninstaller.
            generateSequence { shadowOf(app).nextStartedService }.forEach { if (!HostSilentUninstaller.take(it) && it.action == ACTION_UNINSTALL_PACKAGE) service.onStartCommand(it, 0, 1) }
            // Searches the stub server's received requests for a body whose cmd_id is u1.
            report = server.received().map { it.getJSONObject("body") }.firstOrNull { it.optString("cmd_id") == "u1" }
            report != null
        }
        assertEquals("exec_success", report!!.getString("status"))
        assertTrue(app.packageManager.getInstalledPackages(0).none { it.packageName == "com.demo.radiowave" })
    }
}

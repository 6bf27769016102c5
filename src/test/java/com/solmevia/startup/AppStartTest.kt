/*
 * Robolectric tests that start the app from its manifest and check its startup paths: the splash
 * routing to the main screen, or showing a dialog when the agreement is not accepted; every Route
 * class in the compiled output resolving through SkyRouter; a pushed install command reported to a
 * local AppStoreServer; crash capture by ExceptionHunter; and the H5 and image-preview routes.
 * Each test builds its activities with Robolectric.buildActivity, taking the intent the app
 * started from the shadow application's queue, and runs the main looper by hand so that posted
 * work runs before the assertions. The server test and the crash test undo the process-wide state
 * they change in finally blocks.
 */
package com.solmevia.startup

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.solmevia.android.arouter.core.LogisticsCenter
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.basesdk.push.PushAdapter
import com.solmevia.common.crash.ExceptionHunter
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AgreementChecker
import com.solmevia.debug.R
import com.solmevia.debug.ui.CrashActivity
import com.solmevia.mainframe.ui.MainActivity
import com.solmevia.multidevice.CmdPushListener
import com.solmevia.other.ui.H5Activity
import com.solmevia.other.ui.ImagePreviewActivity
import com.sky.push.bean.SkyMessage
import com.sky.push.bean.SkyMessageType
import com.solmevia.startup.ui.SplashActivity
import com.solmevia.stubserver.AppStoreServer
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets the secure navigation_mode setting before the splash exists, so the splash reads 2 when
     * it is created. setup() then creates, starts and resumes it; callers still idle the main
     * looper afterwards.
     */
    private fun launch(): SplashActivity {
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun theManifestApplicationStartsAndTheAgreedSplashRoutesToMain() {
        // Robolectric builds the Application class that the manifest names, so this checks that
        // the manifest names AppStoreApplication.
        assertTrue(app is AppStoreApplication)
        AgreementChecker.updateAgreementState(true, true)
        val splash = launch()
        // Idling runs the splash's posted work; nextStartedActivity then takes the first intent
        // the app started.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutAgreementTheSplashShowsTheWelcomeDialog() {
        AgreementChecker.updateAgreementState(false, true)
        AgreementChecker.checkDialogState()
        launch()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A null here shows that the splash started no activity while its dialog was up.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun everyRouteOfTheBuiltClassesResolvesAndThePushProviderIsMadeOnce() {
        // The JVM descriptor of the Route annotation. A class file that uses Route holds these
        // bytes, so the byte scan finds candidates without loading every compiled class.
        val marker = "Lcom/solmevia/android/arouter/facade/annotation/Route;".toByteArray()
        val routed = File("target/classes").walk().filter { f ->
            f.extension == "class" && f.readBytes().let { b -> b.indices.any { i -> b.size - i >= marker.size && marker.indices.all { b[i + it] == marker[it] } } }
        }.map { Class.forName(it.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.')) }
            .filter { it.isAnnotationPresent(Route::class.java) }.toList()
        // Guards against an empty scan, which would let the loop below pass without checking
        // anything.
        assertTrue(routed.contains(MainActivity::class.java) && routed.contains(CmdPushListener::class.java))
        routed.forEach { target ->
            val postcard = SkyRouter.getInstance().build(target.getAnnotation(Route::class.java)!!.path)
            // completion fills the postcard's destination from the route tables, which must equal
            // the class that declared the path.
            LogisticsCenter.completion(postcard)
            assertEquals(target, postcard.destination)
        }
        // PushJob created the provider at start; the route hands on that one instance.
        val provider = SkyRouter.getInstance().build("/multidevice/registerPushJob").navigation()
        // assertSame compares identity, so a second navigation that built a new provider would
        // fail.
        assertSame(provider, SkyRouter.getInstance().build("/multidevice/registerPushJob").navigation())
    }

    @Test
    fun aPushedInstallCommandAsksTheServerAndReportsItsResult() {
        val server = AppStoreServer().start(0)
        try {
            System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
            // The property is set before FastNet is reset, and the finally block clears it and
            // resets again, so later tests do not keep this server's host.
            FastNet.resetSkyNet()
            // The newest version (221) is installed already, so the command is done at once.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.demo.roadatlas"; longVersionCode = 221 })
            val cmd = JSONObject().put("cmd_id", "c1").put("cmd", "install").put("app_id", "1001").put("uri", "com.demo.roadatlas").put("report_data", "r1")
            // The result reaches the server asynchronously, so the loop below polls for it.
            PushAdapter.instance.dispatchMessage(app, SkyMessage("m1", cmd.toString(), SkyMessageType.MSG_PROCESS))
            var report: JSONObject? = null
            // Polls up to 250 times at 20 ms, about five seconds, for the first cmd_exec_result.
            // On timeout report stays null, and the !! below fails the test.
            for (i in 0 until 250) {
                report = server.received().firstOrNull { it.getString("kind") == "receive/addon/cmd_exec_result" }?.getJSONObject("body")
                if (report != null) break
                Thread.sleep(20)
            }
            assertEquals("c1", report!!.getString("cmd_id"))
            assertEquals("exec_success", report.getString("status"))
            // The reported version is the installed 221, not one fetched from the server.
            assertEquals(221, report.getInt("version_code"))
        } finally {
            System.clearProperty(ApiEnv.HOST_PROPERTY)
            FastNet.resetSkyNet()
            server.stop()
        }
    }

    @Test
    fun anUncaughtExceptionCaughtByTheHunterIsSavedAndOpensTheCrashPage() {
        ExceptionHunter.setDebugMode(true)
        try {
            // The handler is set on the worker thread itself, so boom reaches CrashHunter rather
            // than the default handler. join waits until the handling is done, and only then is
            // debug mode turned off.
            Thread({ throw IllegalStateException("boom") }, "worker").apply { uncaughtExceptionHandler = ExceptionHunter.CrashHunter(); start(); join() }
        } finally {
            ExceptionHunter.setDebugMode(false)
        }
        // listFiles()!! fails the test if no crash folder was written under the external files
        // root.
        assertTrue(File(app.getExternalFilesDir(""), "crash").listFiles()!!.any { it.readText().contains("boom") })
        // The hunter started CrashActivity; its intent is taken from the queue to build the page.
        val page = Robolectric.buildActivity(CrashActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val text = page.findViewById<TextView>(R.id.tvCrashInfo).text.toString()
        // Passing the text as the message shows the page's content when the assertion fails.
        assertTrue(text, text.contains("threadName:worker") && text.contains("IllegalStateException: boom"))
    }

    @Test
    fun theH5RouteOpensTheWebPageWithItsTitleAndUrl() {
        SkyRouter.getInstance().build("/other/h5").withString("h5Title", "Help").withString("h5Url", "https://help.example/car").navigation()
        val page = Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Advances the clock 50 ms so that the page's posted and delayed setup runs before the web
        // view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Takes the web view as the last child of h5RootView, so the page must add it after any
        // other children.
        val web = page.binding.h5RootView.getChildAt(page.binding.h5RootView.childCount - 1) as WebView
        assertEquals("https://help.example/car", shadowOf(web).lastLoadedUrl)
        // findViewsWithText collects the title bar's views whose text contains Help; a non-empty
        // list means the title is shown.
        assertTrue(ArrayList<View>().also { page.binding.titleBar.findViewsWithText(it, "Help", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
    }

    @Test
    fun theImagePreviewRouteShowsItsImagesFromTheGivenIndex() {
        SkyRouter.getInstance().build("/other/imgPreview").withSerializable("images", arrayListOf("a.png", "b.png", "c.png"))
            .withSerializable("imageIndex", 2).navigation()
        val page = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(3, page.binding.vpImage.adapter!!.itemCount)
        // The index is zero-based, so 2 selects the third image, c.png.
        assertEquals(2, page.binding.vpImage.currentItem)
    }
}

/*
 * Robolectric tests of the update SDK against a local AppStoreServer. The server address is passed
 * in through the ApiEnv host property, and Wi-Fi is reported as connected. checkAppUpdate is given
 * a themed activity, and the test waits, by draining the looper and sleeping, for either the
 * update dialog to appear or the isNewVersion callback to answer. One case dismisses the dialog
 * and checks the time stored in the named preferences. The other raises the installed version code
 * and expects no dialog and a negative answer.
 */
package com.solmevia.skyupdate

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.solmevia.common.net.ApiEnv
import com.solmevia.mscore.upgrade.R
import com.solmevia.skyupdate.appinterface.UpdateClient
import com.solmevia.skyupdate.basesdk.net.FastNet
import com.solmevia.skyupgrade.INewCallBack
import com.solmevia.stubserver.AppStoreServer
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UpdateClientTest {

    companion object {
        /**
         * The server is created lazily, once per JVM, on its first use. Port 0 lets the system
         * pick a free port, which baseUrl() then reports.
         */
        val server: AppStoreServer by lazy { AppStoreServer().start(0) }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The update SDK asks this app's AppStoreService for the server address (ApiEnv's host, set to
     * the stand-in server); its FastNet, kept for the process, asks again once dropped.
     */
    @Before
    fun setUp() {
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        // The cached skyNet field is cleared through reflection, so that the next request builds a
        // new client using the host set just above.
        ReflectionHelpers.setField(FastNet, "skyNet", null)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The connectivity shadow reports a connected Wi-Fi network as the active one.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        // The car's gesture navigation setting, which the bottom panel reads.
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
    }

    @After
    fun tearDown() {
        // The host property is cleared after each test so that it does not leak into other tests
        // in the same JVM.
        System.clearProperty(ApiEnv.HOST_PROPERTY)
    }

    private fun activity(): Activity =
        Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.Theme_Skyupdate) }

    /**
     * The loop polls up to 500 times with 10 ms sleeps, which is about five seconds, draining the
     * main looper before each check.
     */
    private fun until(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * The helper returns the first answer from the callback, or null if none arrives before the
     * polling ends.
     */
    private fun isNewVersion(): Boolean? {
        val answers = CopyOnWriteArrayList<Boolean>()
        UpdateClient.isNewVersion(app, object : INewCallBack {
            override fun newApp(isNew: Boolean) { answers += isNew }
        })
        until { answers.isNotEmpty() }
        return answers.firstOrNull()
    }

    @Test
    fun newerServerVersionShowsTheDialogAndLaterStoresTheTime() {
        // "upgrade_sp" names the preferences file, and the same name is read back below to find
        // the stored time.
        UpdateClient.checkAppUpdate(activity(), "upgrade_sp", 24)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("App Store", dialog.findViewById<TextView>(R.id.app_name).text)
        // The cancel button shows the label "稍后", and clicking it has to close the dialog and
        // record the current time.
        assertEquals("稍后", dialog.findViewById<TextView>(R.id.cancel_button).text)
        dialog.findViewById<TextView>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        val stored = app.getSharedPreferences("upgrade_sp", Context.MODE_PRIVATE).getLong("upgrade_sdk_interval_key", 0)
        // The stored value must be a timestamp from the last minute, not the default 0.
        assertTrue(System.currentTimeMillis() - stored < 60_000)
        assertEquals(true, isNewVersion())
    }

    @Test
    fun equalVersionShowsNothing() {
        // The installed version code is set directly on the package info, and at this value the
        // server's version is expected not to count as newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 1002000

        UpdateClient.checkAppUpdate(activity(), "upgrade_sp", 24)

        assertEquals(false, isNewVersion())
        // No dialog may have been created at all, so getLatestDialog has to return null.
        assertNull(ShadowDialog.getLatestDialog())
    }
}

/*
 * A Robolectric test of the account path: it installs the core-service host, initializes
 * MsCoreManager, listens for account events, logs in, and checks the callback order, the signed-in
 * state, the profile and the update service exposed after the host's handshake.
 */
package com.solmevia.mscoreclientsdk

import android.os.Looper
import com.solmevia.accountbase.IAccountListener
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.LoginResult
import com.solmevia.mscoreservice.CoreServiceHost
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsCoreManagerTest {

    @Test
    fun accountServiceReachesTheAccountHostThroughSkyRangerAndHearsTheLogin() {
        CoreServiceHost.install()
        MsCoreManager.initialize(RuntimeEnvironment.getApplication())
        val account = MsCoreManager.getAccountService()!!
        // A copy-on-write list lets callbacks add events from whatever thread they run on while
        // the test reads it.
        val events = CopyOnWriteArrayList<String>()
        account.addAccountListener(object : IAccountListener {
            override fun onLogin() { events += "login" }
            override fun onLogout() { events += "logout" }
            override fun onTokenRefresh() {}
        })
        assertFalse(account.isLogin())

        account.login("101284", object : ILoginCallback {
            override fun onLoginSuccess(result: LoginResult) { events += "token ${result.token}" }
            override fun onLoginFail(code: Int, msg: String) { events += "fail $code" }
        })
        // Login results are delivered through the main looper, so they are run here before the
        // events are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The success callback with its token must come before the listener's onLogin.
        assertEquals(listOf("token stub-token", "login"), events)
        assertTrue(account.isLogin())
        assertEquals("10001", account.getAccountId())
        assertEquals("Driver", account.getAccountInfo().nickname)
        // The update service (MainActivity, settings) comes up through the core-service host's handshake.
        assertNotNull(MsCoreManager.updateService)
        assertEquals(1, MsCoreManager.mscoreApkVersion)
    }
}

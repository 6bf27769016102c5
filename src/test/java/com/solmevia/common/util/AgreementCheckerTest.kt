/*
 * Drives the user-agreement gate through a deeplink under Robolectric. Each test starts with no
 * agreement stored, dispatches a view intent for a market URI and runs the main looper so the
 * dialog appears, then clicks one of its buttons. Agreeing must store the agreement, call the
 * deeplink's callback and close the dialog. Disagreeing must finish the activity, request a
 * process exit with status 0 and leave nothing agreed.
 */
package com.solmevia.common.util

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.common.R
import com.solmevia.common.dl.DeeplinkHandler
import java.security.Permission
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AgreementCheckerTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun noAgreementStored() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        AgreementChecker.updateAgreementState(false, true)
        AgreementChecker.checkDialogState()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme goes on the activity before setup runs onCreate, so AppCompat views can
        // inflate in it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        activity = controller.setup().get()
        // The car's navigation setting, which the bottom panel reads
        Settings.Secure.putInt(activity.contentResolver, "navigation_mode", 2)
    }

    /**
     * Sends the deeplink with the given agree callback, runs queued main-thread work and returns
     * the newest dialog Robolectric recorded; the default callback does nothing, for tests that
     * only need the dialog.
     */
    private fun showDialogThroughDeeplink(onAgree: () -> Unit = {}): android.app.Dialog {
        DeeplinkHandler.dispatchDeeplink(activity, Intent(Intent.ACTION_VIEW, Uri.parse("market://manager")), onAgree)
        // Without idling, posted work from the dispatch would not have run when the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun deeplinkWithoutAgreementShowsWelcomeDialogAndAgreeStoresIt() {
        var agreed = false
        val dialog = showDialogThroughDeeplink { agreed = true }
        assertTrue(dialog.isShowing)
        assertFalse(AgreementChecker.hasAgreed())
        // Nothing is routed before the agreement
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // The second idle lets work posted by the click run before the three checks.
        dialog.findViewById<View>(R.id.btnAgree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AgreementChecker.hasAgreed())
        assertTrue(agreed)
        assertFalse(dialog.isShowing)
    }

    /**
     * It extends SecurityException so checkExit can throw it, and it carries the exit status back
     * to the test.
     */
    private class ExitCalled(val status: Int) : SecurityException()

    @Suppress("DEPRECATION")
    @Test
    fun disagreeStoresRefusalAndEndsTheApp() {
        val dialog = showDialogThroughDeeplink()
        // exitProcess would end the test JVM: turn it into an exception for this test only.
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every permission means the installed manager only interferes with exit.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitCalled(status)
        })
        /**
         * exit is null if the click returned normally and the caught exception otherwise; finally
         * removes the manager even if the click throws something else.
         */
        val exit = try {
            dialog.findViewById<View>(R.id.btnDisagree).performClick()
            null
        } catch (e: ExitCalled) {
            e
        } finally {
            System.setSecurityManager(null)
        }

        /**
         * If no exit happened, this compares 0 with null and fails, so the test requires an exit
         * with status 0.
         */
        assertEquals(0, exit?.status)
        assertTrue(activity.isFinishing)
        assertFalse(AgreementChecker.hasAgreed())
    }
}

package com.solmevia.common.dl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.util.AgreementChecker
import com.solmevia.common.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeeplinkHandlerTest {
    @Test
    fun marketLinksRouteToTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppUtil.init(app)
        // Both agreement flags are set to true before any link is dispatched.
        AgreementChecker.updateAgreementState(true, true)
        SkyRouter.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees only the
        // intent its own link started, or null when it started none.
        fun open(link: String): Intent? {
            DeeplinkHandler.dispatchDeeplink(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            return shadowOf(activity).nextStartedActivity
        }

        val search = open("market://search?q=maps")!!
        assertEquals("com.solmevia.search.SearchActivity", search.component!!.className)
        assertEquals("maps", search.getStringExtra("keyword"))
        val update = open("market://update")!!
        assertEquals("com.solmevia.mine.activity.MineActivity", update.component!!.className)
        assertEquals("enter_app_update_action", update.action)
        assertEquals("com.solmevia.appmanager.ui.InstallManagerActivity", open("market://manager")!!.component!!.className)
        // The id parameter becomes the packageName extra and wifiAutoInstall becomes a boolean
        // extra.
        val details = open("market://details?id=com.demo.roadatlas&wifiAutoInstall=true")!!
        assertEquals("com.solmevia.market.ui.detail.AppDetailActivity", details.component!!.className)
        assertEquals("com.demo.roadatlas", details.getStringExtra("packageName"))
        assertTrue(details.getBooleanExtra("wifiAutoInstall", false))
        // A search without keyword or details without id opens nothing
        assertNull(open("market://search"))
        assertNull(open("market://details"))
    }
}

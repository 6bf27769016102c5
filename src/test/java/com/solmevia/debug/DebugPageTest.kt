package com.solmevia.debug

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bizdata.SearchSuggestRequest
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.AppUtil
import com.solmevia.debug.ui.DebugPageActivity
import com.solmevia.search.api.ISearchApi
import com.solmevia.stubserver.AppStoreServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class DebugPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppStoreServer().start(0)
    // Every Compose root the page makes: the activity's and the environment menu's popup.
    private val roots = mutableListOf<ViewRootForTest>().also { roots -> ViewRootForTest.onViewCreatedCallback = { roots += it } }

    @After
    fun stop() {
        ViewRootForTest.onViewCreatedCallback = null
        ApiEnv.switchEnv("prod")
        System.clearProperty(ApiEnv.HOST_PROPERTY)
        FastNet.resetSkyNet()
        server.stop()
    }

    private fun nodes() = roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("")

    private fun texts() = nodes().mapNotNull(::text)

    // The host draws nothing here, and Compose lays out (lazy lists' rows too) as it draws: lay the roots out as a frame would.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle() = repeat(2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        roots.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
    }

    private fun tap(part: String) {
        nodes().first { text(it)?.contains(part) == true }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    @Test
    fun notificationOpensThePageWhoseMenuSwitchesTheEnvironmentAndWhoseLogShowsTheStoresReply() {
        // Frames only as the clock moves: the menu's popup asks for one every frame while it is open.
        ShadowChoreographer.setPaused(true)
        AppUtil.init(app)
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        FastNet.resetSkyNet()
        Debugger.init(app)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9999)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DebugPageActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(DebugPageActivity::class.java, intent).setup()
        settle()
        assertTrue(texts().containsAll(listOf("接口请求日志", "环境切换---prod", "退出登录", "测试版本号:\n1.1.4_2023_09_13_19:41")))
        // Its route opens the same page.
        SkyRouter.init(app)
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        SkyRouter.getInstance().build("/debug/page").navigation(launcher)
        assertEquals(intent.component, shadowOf(launcher).nextStartedActivity.component)

        // The menu lists the environments; the chosen one is in force, and the host setting still wins.
        tap("环境切换")
        assertTrue(texts().any { it.startsWith("stg--") })
        tap("stg--")
        assertEquals("stg", ApiEnv.apiEnv)
        assertTrue("环境切换---stg" in texts())
        assertEquals(server.baseUrl(), ApiEnv.getHost())

        // A request of the app to the store is in the log; its row opens the request and the reply.
        val reply = runBlocking { FastNet.create(ISearchApi::class.java).searchSuggest(SearchSuggestRequest("map")) }
        assertEquals(0, reply.code)
        tap("接口请求日志")
        tap("/search/suggest")
        val detail = texts()
        assertTrue(detail.toString(), detail.any { it.startsWith("  url:       ${server.baseUrl()}/api/v1/") && "/search/suggest" in it })
        assertTrue(detail.toString(), "\"code\":\"0\"" in detail)
        // The reply's array of keywords opens to its strings.
        tap("\"data\":")
        tap("\"keyword_list\":")
        assertTrue(texts().toString(), texts().any { "\"maps\"" in it })
    }
}

/*
 * Runs FastNet's Retrofit client against local servers chosen through the ApiEnv.HOST_PROPERTY
 * system property, each change of which is followed by FastNet.resetSkyNet. The first test posts
 * to AppStoreServer, checks the parsed reply, then waits at the same server for the event that
 * AppEventReporter.click sends and checks its event and common parts. The second records one
 * request on a MockWebServer and checks the path carrying the device id, the access_token,
 * hash_type and sign query parameters and the common object added to the body. The @After step
 * clears the property and resets the client, so no later test reaches a stopped server.
 */
package com.solmevia.common.net

import com.sky.appcomutil.DeviceUtil
import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.AppUtil
import com.solmevia.stubserver.AppStoreServer
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.POST

// A sandbox of its own: AppEventReporter keeps the service of the process's first report, which an
// earlier test class would have bound to its own, stopped, stand-in server.
@Config(instrumentedPackages = ["com.solmevia.common.util"])
@RunWith(RobolectricTestRunner::class)
class FastNetTest {
    /**
     * The {did} segment has no parameter here; the second test checks that the sent path carries
     * DeviceUtil.deviceId in its place.
     */
    interface StoreApi {
        @POST("api/v1/{did}/polaris/b4/appstore/app/base")
        suspend fun appBase(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AppBaseInfo>
    }

    /**
     * Started when the test instance is built, so each test gets its own server, stopped in
     * stop().
     */
    private val server = AppStoreServer().start(0)

    @After
    fun stop() {
        System.clearProperty(ApiEnv.HOST_PROPERTY)
        FastNet.resetSkyNet()
        server.stop()
    }

    @Test
    fun postsToTheStoreAndParsesItsReply() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        FastNet.resetSkyNet()

        // runBlocking because appBase is a suspend function.
        val reply = runBlocking { FastNet.create(StoreApi::class.java).appBase(mapOf("app_id" to "1001")) }
        assertEquals(0, reply.code)
        assertEquals("Road Atlas", reply.data!!.name)
        assertEquals("com.demo.roadatlas", reply.data!!.uri)

        // The event report goes through the same client: its body carries the common object.
        AppEventReporter.click(reply.data, fromDetailPage = false, isInstallClick = true)
        var event: JSONObject? = null
        // The report may arrive after click returns, so the server's received list is polled up to
        // 200 times, 20 ms apart.
        for (i in 0 until 200) {
            // Each received entry is a JSON object with a kind and a body; the first with kind
            // app/event is taken.
            event = server.received().firstOrNull { it.getString("kind") == "app/event" }?.getJSONObject("body")
            if (event != null) break
            Thread.sleep(20)
        }
        assertEquals(8000, event!!.getJSONObject("event").getInt("code"))
        assertEquals("1001", event.getJSONObject("event").getJSONArray("app_list").getJSONObject(0).getString("app_id"))
        val common = event.getJSONObject("common")
        assertEquals(1001004, common.getInt("apk_version_code"))
        assertEquals("CN", common.getString("lang"))
    }

    @Test
    fun everyPostIsSignedAndCarriesTheDeviceAndCommonBody() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        val recorder = MockWebServer()
        // One canned reply is queued; takeRequest below returns the request this call made.
        recorder.enqueue(MockResponse().setBody("""{"code":0,"msg":"","timestamp":1,"data":{"id":"7","name":"Echo"}}"""))
        // url("/") ends with a slash, which is trimmed so the property holds the host without it.
        System.setProperty(ApiEnv.HOST_PROPERTY, recorder.url("/").toString().trimEnd('/'))
        FastNet.resetSkyNet()

        val reply = runBlocking { FastNet.create(StoreApi::class.java).appBase(mapOf("app_id" to "7")) }
        val request = recorder.takeRequest()
        // Shut down as soon as the request is taken, before any assert can fail.
        recorder.shutdown()

        assertEquals("Echo", reply.data!!.name)
        val url = request.requestUrl!!
        assertEquals("/api/v1/${DeviceUtil.deviceId}/polaris/b4/appstore/app/base", url.encodedPath)
        assertTrue(url.queryParameterNames.contains("access_token"))
        assertEquals("sha256", url.queryParameter("hash_type"))
        // 64 lowercase hex characters is the length of a hex SHA-256 digest, matching hash_type
        // sha256.
        assertTrue(url.queryParameter("sign")!!.matches(Regex("[0-9a-f]{64}")))
        val body = JSONObject(request.body.readUtf8())
        assertEquals("7", body.getString("app_id"))
        assertEquals(1001004, body.getJSONObject("common").getInt("apk_version_code"))
    }
}

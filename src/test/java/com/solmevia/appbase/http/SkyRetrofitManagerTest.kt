/*
 * Builds an ArticleApi service through SkyRetrofitManager pointed at a MockWebServer and runs one
 * call synchronously. It checks the parsed HttpResult and the device headers and query parameter
 * that the manager adds to the request.
 */
package com.solmevia.appbase.http

import android.os.Build
import com.solmevia.skynet.interfa.SkyCall
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class SkyRetrofitManagerTest {

    interface ArticleApi {
        @GET("article/list")
        fun list(): SkyCall<HttpResult<List<String>>>
    }

    @Test
    fun serviceSendsTheDeviceHeadersAndParsesTheResult() {
        val server = MockWebServer()
        // errorCode 0 is what the assertion below expects to read as STATUS_SUCCEEDED.
        server.enqueue(MockResponse().setBody("""{"data":["a","b"],"errorCode":0}"""))
        val api = SkyRetrofitManager.getService(ArticleApi::class.java, server.url("/").toString())

        val result = api.list().execute()!!.body()!!
        assertEquals(listOf("a", "b"), result.data)
        assertEquals(HttpResult.STATUS_SUCCEEDED, result.status)
        val request = server.takeRequest()
        assertEquals(Build.MODEL, request.getHeader("model"))
        assertEquals("max-age=0", request.getHeader("Cache-Control"))
        // The OS version travels as a query parameter, not as a header.
        assertEquals(Build.VERSION.RELEASE, request.requestUrl!!.queryParameter("Os-Version"))
        server.shutdown()
    }
}

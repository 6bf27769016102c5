/*
 * Runs a Retrofit-style service through a SkyNet instance pointed at a MockWebServer, with a Gson
 * converter and the default sign interceptor. One call succeeds with a JSON body and one gets a
 * 404, and the test checks both the converted reply and the headers and query parameters that the
 * interceptor added to the recorded request. The two responses are queued in order, so the first
 * execute gets the JSON body and the second gets the 404.
 */
package com.solmevia.skynet.core

import com.solmevia.skynet.default_.DefaultSignIntercepImpl
import com.solmevia.skynet.interfa.SkyCall
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class SkyNetTest {

    /**
     * The reply's fields match the JSON keys of the first queued body, so Gson can fill them.
     */
    data class Reply(val code: Int, val msg: String)

    interface EchoApi {
        @POST("api/echo")
        fun echo(@Body body: Map<String, String>): SkyCall<Reply>
    }

    @Test
    fun callGoesThroughTheSignInterceptorAndConvertsTheReply() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"ok"}"""))
        server.enqueue(MockResponse().setResponseCode(404))
        val sign = DefaultSignIntercepImpl().apply { setToken(SkyNetConfig.SslToken("secret", "tok")) }
        val api = SkyNet.Builder()
            .setBaseUrl(server.url("/").toString())
            .addCoverterFactorys(GsonConverterFactory.create())
            .addInterceptors(sign)
            .build().reqService(EchoApi::class.java)

        // execute() is synchronous and consumes the first queued response.
        val response = api.echo(mapOf("k" to "v")).execute()!!
        assertTrue(response.isSuccessful())
        assertEquals(Reply(0, "ok"), response.body())
        // takeRequest returns the first recorded request, which is the one that was signed.
        val request = server.takeRequest()
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        assertEquals("sha256", request.requestUrl!!.queryParameter("hash_type"))
        // A sign of 64 characters matches a SHA-256 digest written as hex, since 32 bytes take two
        // hex characters each, in line with hash_type=sha256.
        assertEquals(64, request.requestUrl!!.queryParameter("sign")!!.length)

        val missing = api.echo(emptyMap()).execute()!!
        assertFalse(missing.isSuccessful())
        // A 404 still comes back as a response with its status code rather than as an exception.
        assertEquals(404, missing.code())
        server.shutdown()
    }
}

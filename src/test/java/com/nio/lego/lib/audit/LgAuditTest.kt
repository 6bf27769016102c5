/*
 * Drives LgAudit against a MockWebServer registered under the audit network key. Five queued
 * responses are served in order to four listener-style calls and one flow call. The test checks
 * the signed query of the first request, the parsing of pass and block suggestions, an error
 * result code, an HTTP 500, and that the flow form emits one value.
 */
package com.nio.lego.lib.audit

import com.nio.lego.lib.audit.bean.AuditBean
import com.nio.lego.lib.audit.listener.AuditListener
import com.nio.lego.lib.audit.network.AuditNetWorkFactory
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.network.LgNetwork
import com.nio.lego.lib.core.utils.CryptoUtils
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LgAuditTest {

    private class Result(var bean: AuditBean? = null, var failure: String? = null)

    /**
     * Blocks until one listener method fires or 10 seconds pass. On timeout both fields stay null,
     * so the caller's !! or assertEquals fails.
     */
    private fun audit(text: String): Result {
        val result = Result()
        val latch = CountDownLatch(1)
        LgAudit.audit("community", "TEXT", null, text, object : AuditListener {
            override fun onAuditSuccess(auditBean: AuditBean?) {
                result.bean = auditBean
                latch.countDown()
            }

            override fun onAuditFail(msg: String?) {
                result.failure = msg
                latch.countDown()
            }
        })
        latch.await(10, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun auditSignsTheRequestAndParsesPassRejectAndServerErrors() {
        val server = MockWebServer()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        AppContext.setAppSecret("secret")
        // Supplies app_id and timestamp as common parameters. The assertions below show that
        // timestamp is absent from both the query and the signed string.
        AppContext.setCommonParametersProvider { hashMapOf("app_id" to "app", "timestamp" to "1") }
        // Registered before LgAudit's own registration, so the audit client talks to this server.
        LgNetwork.registerProvider("lg_network_audit_key", AuditNetWorkFactory(server.url("/").toString()))
        // Served in enqueue order: pass for hello, block for bad words, an error body for x, a 500
        // for y, and pass for the flow call.
        server.enqueue(MockResponse().setBody("""{"result_code":"success","data":{"main":{"suggestion":"pass"}}}"""))
        server.enqueue(MockResponse().setBody("""{"result_code":"success","data":{"main":{"suggestion":"block"}}}"""))
        server.enqueue(MockResponse().setBody("""{"result_code":"invalid_param","display_msg":"Text too long"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"result_code":"success","data":{"main":{"suggestion":"pass"}}}"""))

        assertEquals("pass", audit("hello").bean!!.main!!.suggestion)
        // This is the first recorded request, the one for hello.
        val request = server.takeRequest()
        assertEquals("/a/content_ext/audit", request.requestUrl!!.encodedPath)
        assertNull(request.requestUrl!!.queryParameter("timestamp"))
        val body = request.body.readUtf8()
        // The sign is the SHA-256 of the method, the path, the app_id and hash_type parameters,
        // the raw JSON body and the app secret, joined in this order.
        val signed = "POST/a/content_ext/audit?app_id=app&hash_type=sha256&jsonBody=${body}secret"
        assertEquals(CryptoUtils.sha256(signed), request.requestUrl!!.queryParameter("sign"))

        assertEquals("block", audit("bad words").bean!!.main!!.suggestion)
        // A result_code other than success is reported through onAuditFail, with display_msg as
        // the message.
        assertEquals("Text too long", audit("x").failure)
        assertEquals("HTTP 500 Server Error", audit("y").failure)
        // The flow form ends after its one value
        val flowed = runBlocking { withTimeout(10_000) { LgAudit.audit("community", "TEXT", null, "z", CoroutineScope(Dispatchers.IO)).toList() } }
        // Holds the pass queued last. The 10-second timeout above makes a flow that never
        // completes fail the test instead of hanging it.
        assertEquals(listOf("pass"), flowed.map { it!!.main!!.suggestion })
        // Every call reuses the one stored network of the key.
        assertSame(LgNetwork.with("lg_network_audit_key"), LgNetwork.with("lg_network_audit_key"))
        server.shutdown()
    }
}

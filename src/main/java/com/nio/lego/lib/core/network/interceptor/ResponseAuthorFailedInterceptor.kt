/*
 * Watches authorized responses for an auth-failure result code and turns it into an in-process
 * broadcast. intercept forwards the request, reads the whole body as text and passes it to
 * handleResponse. handleResponse parses the text as JSON and, when the code matches, blanks any
 * message field and fires an intent through mNotifier. The possibly rewritten text then becomes
 * the new response body. mNotifier is chosen once per instance by create, so AppContext must
 * already hold the application before this interceptor is constructed.
 */
package com.nio.lego.lib.core.network.interceptor

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.nio.lego.lib.core.AppContext

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * ResponseAuthorFailedInterceptor
 *
 * @description interceptor for auth failed
 */
public class ResponseAuthorFailedInterceptor public constructor() : Interceptor {
    /**
     * Initialized first, so create runs before the string fields below are assigned and must not
     * read them.
     */
    private val mNotifier: Notifier = create()

    public val OTHER_DEVICE_LOGIN_ACTION: String = "cn.com.weilaihui3.other.device.islogged"
    public val MESSAGE: String = "message"

    private val HEAD_AUTHORIZATION = "Authorization"
    private val REQUEST_CODE = "result_code"
    private val AUTH_FAILED = "auth_failed"
    private val ANOTHER_DEVICE_LOGGED_IN = "another_device_logged_in"

    /**
     * Picks a Notifier by probing classes: the support-v4 class name first, then the androidx
     * class. If both probes throw, it falls back to a notifier that does nothing and returns
     * false, so mNotifier is never null.
     */
    private fun create(): Notifier {
        val appContext: Context = AppContext.getApp()
        var notifier: Notifier? = null
        // 1. support-v4
        try {
            Class.forName("android.support.v4.content.LocalBroadcastManager")
            notifier = ResponseSupportNotifier(appContext)
        } catch (help: Throwable) {
            // 2. androidx
            try {
                LocalBroadcastManager::class.java // ensure androidx is exist
                notifier = ResponseAndroidxNotifier(appContext)
            } catch (x: Throwable) {
            }
        }

        if (notifier == null) {
            notifier = object : Notifier {
                override fun send(intent: Intent): Boolean {
                    return false
                }
            }
        }
        return notifier
    }

    /**
     * 修改response内容，并发送广播
     */
    private fun handleResponse(response: String): String {
        var responseString: String = response
        try {
            val jsonObject = JSONObject(responseString)
            val resultCode = jsonObject.getString(REQUEST_CODE)
            val authFailed: Boolean = (AUTH_FAILED == resultCode)
            val anotherDeviceLoggedIn: Boolean = (ANOTHER_DEVICE_LOGGED_IN == resultCode)
            // For {"result_code":"another_device_logged_in","message":"m"}, the intent carries
            // message m and the body's message becomes empty; for auth_failed the extra is empty
            // as well. A missing result_code or non-JSON text throws, is caught, and the original
            // text is returned.
            if (authFailed || anotherDeviceLoggedIn) {
                val intent = Intent(OTHER_DEVICE_LOGIN_ACTION)
                if (jsonObject.has(MESSAGE)) {
                    //only ANOTHER_DEVICE_LOGGED_IN pass message
                    val msg = if (anotherDeviceLoggedIn) jsonObject.getString(MESSAGE) else ""
                    intent.putExtra(MESSAGE, msg)
                    jsonObject.put(MESSAGE, "")
                    responseString = jsonObject.toString()
                }
                // Sent whether or not a message field exists; the boolean result is ignored.
                mNotifier.send(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return responseString
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 1.if "Authorization" exists,parse client response
        // 2.else directly proceed
        val request = chain.request()
        val auth = request.header(HEAD_AUTHORIZATION)
        // Requests without an Authorization value, or marked NotInterceptResultCode, pass through
        // with their response untouched.
        if (TextUtils.isEmpty(auth)) {
            return chain.proceed(request)
        }
        if ("NotInterceptResultCode" == request.header("X-Requested-Type")) {
            return chain.proceed(request)
        }

        // string() reads and consumes the body, so a fresh ResponseBody with the same media type
        // must take its place.
        val response = chain.proceed(request)
        val responseBuilder = response.newBuilder()
        try {
            // A null body throws here before anything is read, and the response then keeps its
            // original body.
            val body = response.body!!
            val responseBody = body.string()
            val mediaType = body.contentType()

            val handledBody = handleResponse(responseBody)
            val newResBody = ResponseBody.create(mediaType, handledBody)
            responseBuilder.body(newResBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return responseBuilder.build()
    }

    interface Notifier {
        fun send(intent: Intent): Boolean
    }
}

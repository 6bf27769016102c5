/*
 * Fills in a User-Agent of the form appName/versionName followed by the JVM http.agent property,
 * only when the request has none.
 */
package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.core.utils.DeviceUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * @description : UserAgent 拦截器
 */
public class UserAgentInterceptor public constructor(private val appName: String = "NioApp") : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Rebuilt on every request; if http.agent is unset, the template writes the text null in
        // its place.
        val defaultUserAgent = System.getProperty("http.agent")
        val userAgent: String = "$appName/${DeviceUtils.getVersionName()} $defaultUserAgent"
        val request: Request = chain.request()
        val builder: Request.Builder = chain.request().newBuilder()
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", userAgent)
        }
        return chain.proceed(builder.build())
    }
}

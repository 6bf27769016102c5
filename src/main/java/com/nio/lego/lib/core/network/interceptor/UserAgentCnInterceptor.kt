/*
 * Supplies a fixed User-Agent, set at construction, to requests that lack one; an existing
 * User-Agent header is left as it is.
 */
package com.nio.lego.lib.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * @description : UserAgent 拦截器
 */
public class UserAgentCnInterceptor(private val userAgent: String) : Interceptor {

    /**
     * create is a static entry point for Java callers and builds the same object as the
     * constructor.
     */
    public companion object {
        @JvmStatic
        public fun create(userAgent: String): UserAgentCnInterceptor {
            return UserAgentCnInterceptor(userAgent)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder: Request.Builder = chain.request().newBuilder()
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", userAgent)
        }
        return chain.proceed(builder.build())
    }
}

/*
 * Sets the Authorization header to an access token, replacing any existing value.
 */
package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.core.AppContext
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor @JvmOverloads constructor(private val getTokenFun: (() -> String?)? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The supplied function is tried first, then AppContext; if both give null, the request
        // proceeds unchanged.
        val accessToken = getTokenFun?.invoke() ?: AppContext.getAccessToken()
                ?: return chain.proceed(originalRequest)
        return chain.proceed(originalRequest.newBuilder().header("Authorization", accessToken).build())
    }
}

package com.nio.lego.lib.core.network.interceptor

import android.util.Pair
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the given parameters to the query of every request, replacing a parameter of the same name.
 */
class RequestParameterInterceptor(private val parameters: () -> Set<Pair<String, String>>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url.newBuilder()
        parameters().forEach { urlBuilder.setQueryParameter(it.first, it.second) }
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build())
    }
}

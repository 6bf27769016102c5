/*
 * Adds account parameters to requests marked with an X-Requested-Type header of Account. Each
 * marked request gets a nonce query parameter from RequestParamUtils.rand32. A url-encoded form
 * POST also gets device id, terminal and country code fields, read from the
 * AccountRequestProvider. The marker header is stripped before the request proceeds, and unmarked
 * requests pass through untouched.
 */
package com.nio.lego.lib.core.network.interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class AccountRequestInterceptor(private val provider: AccountRequestProvider) : Interceptor {

    companion object {
        @JvmStatic
        fun create(provider: AccountRequestProvider): AccountRequestInterceptor = AccountRequestInterceptor(provider)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The match is exact and case-sensitive, so any other value or a missing header skips all
        // rewriting.
        if ("Account" == request.header("X-Requested-Type")) {
            val requestBuilder = request.newBuilder()
            val urlBuilder = request.url.newBuilder()
            urlBuilder.addQueryParameter("nonce", RequestParamUtils.rand32())
            requestBuilder.url(urlBuilder.build())
            // handler post
            if (request.method.equals("POST", ignoreCase = true)) {
                val requestBody = request.body
                if (requestBody != null) {
                    val mediaType = requestBody.contentType()
                    // Only a FormBody whose media type equals FORM_URLENCODED_TYPE is rebuilt, so
                    // JSON or multipart POSTs get just the nonce; addEncoded inserts provider
                    // values as already encoded.
                    if (InterceptorConst.FORM_URLENCODED_TYPE == mediaType && requestBody is FormBody) {
                        val formBodyBuilder = RequestParamUtils.newFormBuilder(requestBody)
                        formBodyBuilder.addEncoded("device_id", provider.getDeviceId())
                        formBodyBuilder.addEncoded("terminal", provider.getTerminal())
                        formBodyBuilder.addEncoded("country_code", provider.getCountryCode())
                        requestBuilder.post(formBodyBuilder.build())
                    }
                }
            }
            // The marker is removed so the server never receives it.
            requestBuilder.removeHeader("X-Requested-Type")
            request = requestBuilder.build()
        }
        return chain.proceed(request)
    }
}

/*
 * Routes each request to one of two signing interceptors by path. Requests whose decoded URL path
 * is in the configured list go to the second interceptor, and all others go to the first. By
 * default these are SignatureForCnInterceptor and SignatureForOldInterceptor with an empty list,
 * so every request uses the first.
 */
package com.nio.lego.lib.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CompositionSignatureInterceptor private constructor(
    private val mSignInterceptor: Interceptor,
    private val mSigInterceptor: Interceptor,
    private val mSigRequests: List<String>
) : Interceptor {

    private constructor(sigRequests: List<String>) : this(SignatureForCnInterceptor.create(), SignatureForOldInterceptor.create(), sigRequests)

    private fun isSigRequest(request: Request): Boolean {
        // Paths are matched exactly and not normalised, so a trailing slash or a different case
        // means no match.
        val requestPath = request.url.toUri().path
        return mSigRequests.contains(requestPath)
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        if (isSigRequest(chain.request())) {
            mSigInterceptor.intercept(chain)
        } else {
            mSignInterceptor.intercept(chain)
        }

    companion object {
        @JvmStatic
        fun create(): CompositionSignatureInterceptor = create(emptyList())

        @JvmStatic
        fun create(sigRequests: List<String>): CompositionSignatureInterceptor {
            return CompositionSignatureInterceptor(sigRequests)
        }

        @JvmStatic
        fun create(signInterceptor: Interceptor, sigInterceptor: Interceptor, sigRequests: List<String> = emptyList()): CompositionSignatureInterceptor {
            return CompositionSignatureInterceptor(signInterceptor, sigInterceptor, sigRequests)
        }
    }
}

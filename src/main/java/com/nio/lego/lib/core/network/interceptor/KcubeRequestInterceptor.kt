package com.nio.lego.lib.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A hook on the audit client's chain with nothing to add to the request here: it hands the request
 * on as it is.
 */
class KcubeRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

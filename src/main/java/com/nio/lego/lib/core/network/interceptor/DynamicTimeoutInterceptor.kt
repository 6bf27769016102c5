/*
 * Applies per-call connect, read and write timeouts, in seconds, taken from the D_CONNECT_TIMEOUT,
 * D_READ_TIMEOUT and D_WRITE_TIMEOUT request headers. Any header that is absent falls back to the
 * constructor value.
 */
package com.nio.lego.lib.core.network.interceptor

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class DynamicTimeoutInterceptor(
        private val connectTimeout: Long,
        private val readTimeout: Long,
        private val writeTimeout: Long
) : Interceptor {

    /**
     * value is the header name looked up in intercept, and toString returns it so each constant
     * reads as that name.
     */
    enum class TIMEOUT(val value: String) {
        D_CONNECT_TIMEOUT("D_CONNECT_TIMEOUT"),
        D_READ_TIMEOUT("D_READ_TIMEOUT"),
        D_WRITE_TIMEOUT("D_WRITE_TIMEOUT");

        override fun toString(): String = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A header of "15" gives 15 seconds, and fallback Longs are narrowed with toInt; the
        // headers stay on the request that is sent.
        val constConnectTimeout = request.header(TIMEOUT.D_CONNECT_TIMEOUT.value)
        val constReadTimeout = request.header(TIMEOUT.D_READ_TIMEOUT.value)
        val constWriteTimeout = request.header(TIMEOUT.D_WRITE_TIMEOUT.value)

        // 链式调用 解决动态变量和链需要同样类型问题
        return chain.withConnectTimeout(constConnectTimeout?.toInt() ?: connectTimeout.toInt(),
                        TimeUnit.SECONDS)
                        .withReadTimeout(constReadTimeout?.toInt() ?: readTimeout.toInt(),
                                TimeUnit.SECONDS)
                        .withWriteTimeout(constWriteTimeout?.toInt() ?: writeTimeout.toInt(),
                                TimeUnit.SECONDS)
                        .proceed(request)
    }
}

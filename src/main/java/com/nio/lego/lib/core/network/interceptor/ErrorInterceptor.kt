/*
 * Passes each request on unchanged and rethrows any exception from the rest of the chain as it is.
 */
package com.nio.lego.lib.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

@Deprecated(message = "Deprecated")
class ErrorInterceptor(private val logger: Logger = Logger.DEFAULT) : Interceptor {

    companion object {
        @JvmStatic
        fun create(logger: Logger = Logger.DEFAULT): ErrorInterceptor = ErrorInterceptor(logger)
    }

    interface Logger {

        fun log(message: String?)

        companion object {

            // A logger that ignores every message, used when none is passed to the constructor or
            // create.
            val DEFAULT: Logger = object : Logger {
                override fun log(message: String?) {}
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            throw e
        }
    }
}

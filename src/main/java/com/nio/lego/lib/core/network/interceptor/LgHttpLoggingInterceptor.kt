/*
 * Routes OkHttp's own logging interceptor to the given LgLog at debug level; level() sets how much
 * is logged and returns the same interceptor for chaining.
 */
package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.bocote.LgLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttp's HttpLoggingInterceptor writing to an LgLog.
 */
class LgHttpLoggingInterceptor(lgLog: LgLog) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val delegate = HttpLoggingInterceptor { message -> lgLog.d(message) }

    fun level(level: Level): LgHttpLoggingInterceptor {
        // The level is mapped by name, so each constant of Level must match a
        // HttpLoggingInterceptor.Level constant, or valueOf throws.
        delegate.level = HttpLoggingInterceptor.Level.valueOf(level.name)
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}

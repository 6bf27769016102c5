package com.solmevia.skynet.impl

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.LoggingEventListener

/**
 * Logs each call's events (DNS, connect, TLS, request, response, timings) to the logger: OkHttp's
 * LoggingEventListener.
 */
object SkyLoggingEventListener {
    class Factory(private val logger: HttpLoggingInterceptor.Logger) : EventListener.Factory {
        override fun create(call: Call): EventListener = LoggingEventListener.Factory(logger).create(call)
    }
}

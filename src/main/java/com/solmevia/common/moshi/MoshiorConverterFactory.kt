package com.solmevia.common.moshi

/**
 * Retrofit converters on Moshi: request bodies are written as JSON; a response body that can't be
 * read as exactly one JSON value of the type gives null instead of an exception. The skyupdate
 * module's factory does exactly this, so common uses it.
 */
typealias MoshiorConverterFactory = com.solmevia.skyupdate.basesdk.net.moshi.MoshiorConverterFactory

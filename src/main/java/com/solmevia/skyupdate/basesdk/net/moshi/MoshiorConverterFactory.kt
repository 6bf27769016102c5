/*
 * Adapts one Moshi instance to Retrofit. For each body or response type Retrofit asks about, it
 * looks up the Moshi adapter for that exact Type and wraps it. Request bodies become JSON text,
 * and responses go through MoshiorResponseConverter with that same adapter.
 */
package com.solmevia.skyupdate.basesdk.net.moshi

import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Retrofit converters over [moshi]: bodies are sent as JSON, replies read by MoshiorResponseConverter. */
class MoshiorConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return MoshiorResponseConverter(moshi.adapter<Any>(type))
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = moshi.adapter<Any>(type)
        // The adapter lookup happens once per Type, when Retrofit builds the converter, so each
        // request only serializes through it.
        return Converter<Any, RequestBody> { adapter.toJson(it).toRequestBody(JSON) }
    }

    companion object {
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        fun create(moshi: Moshi) = MoshiorConverterFactory(moshi)
    }
}

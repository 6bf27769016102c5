package com.solmevia.common.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.ByteString.Companion.decodeHex
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converters on Moshi: request bodies are written as JSON; a response body that can't be
 * read as exactly one JSON value of the type gives null instead of an exception.
 */
class MoshiorConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = moshi.adapter<Any>(type)
        return Converter<Any, RequestBody> { value ->
            adapter.toJson(value).toRequestBody(JSON)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter: JsonAdapter<Any> = moshi.adapter(type)
        return Converter<ResponseBody, Any?> { value ->
            value.use {
                try {
                    val source = it.source()
                    if (source.rangeEquals(0, UTF8_BOM)) {
                        source.skip(UTF8_BOM.size.toLong())
                    }
                    val reader = JsonReader.of(source)
                    val result = adapter.fromJson(reader)
                    if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                        throw JsonDataException("JSON document was not fully consumed.")
                    }
                    result
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    companion object {
        private val JSON = "application/json; charset=UTF-8".toMediaType()
        private val UTF8_BOM = "EFBBBF".decodeHex()

        fun create(moshi: Moshi): MoshiorConverterFactory = MoshiorConverterFactory(moshi)
    }
}

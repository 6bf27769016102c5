/*
 * Turns a Retrofit response body into a value through a Moshi adapter, and returns null instead of
 * throwing on any failure. It skips the UTF8_BOM prefix if the body starts with it, reads one
 * value, and then requires that nothing follows it.
 */
package com.solmevia.skyupdate.basesdk.net.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import okhttp3.ResponseBody
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import retrofit2.Converter

class MoshiorResponseConverter<T>(private val adapter: JsonAdapter<T>) : Converter<ResponseBody, T?> {

    override fun convert(value: ResponseBody): T? {
        val source = value.source()
        return try {
            // Skip a leading UTF-8 byte order mark before parsing
            if (source.rangeEquals(0, UTF8_BOM)) {
                source.skip(UTF8_BOM.size.toLong())
            }

            val jsonReader = JsonReader.of(source)
            val result = adapter.fromJson(jsonReader)
            // Trailing data after a complete value, such as two objects back to back, makes this
            // throw, so the whole conversion yields null even though a value was read.
            if (jsonReader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw JsonDataException("JSON document was not fully consumed.")
            }
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            // The body is closed whether parsing succeeded or failed.
            value.close()
        }
    }

    companion object {
        private val UTF8_BOM: ByteString = "EFBBBF".decodeHex()
    }
}

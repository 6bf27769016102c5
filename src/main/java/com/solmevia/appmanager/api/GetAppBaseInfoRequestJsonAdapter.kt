/*
 * Moshi adapter that converts GetAppBaseInfoRequest to and from JSON. fromJson matches keys
 * against the options table and records in a bit mask which fields arrived. When both arrived it
 * calls the primary constructor; otherwise it calls the Kotlin defaults constructor so absent
 * fields take their declared defaults. That reflective constructor is looked up once and cached in
 * a volatile field. toJson always writes both keys, nulls included.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class GetAppBaseInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GetAppBaseInfoRequest>() {

    @Volatile
    private var constructorRef: Constructor<GetAppBaseInfoRequest>? = null

    /**
     * The index of each name here is what selectName returns, so it picks the when branch and the
     * mask bit.
     */
    private val options = JsonReader.Options.of("app_id", "uri")

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "appId")

    @Suppress("unused")
    override fun toString(): String = "GeneratedJsonAdapter(GetAppBaseInfoRequest)"

    override fun fromJson(reader: JsonReader): GetAppBaseInfoRequest {
        var appId: String? = null
        var uri: String? = null
        // All bits start set; reading app_id clears bit 0 and reading uri clears bit 1, so a
        // repeated key changes nothing further.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values, so extra fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    uri = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both low bits were cleared, e.g. {"app_id":"a","uri":"b"} gives -1 and ~1 and
        // ~2 = -4; with only app_id the mask is -2 and the defaults path runs.
        return if (mask == -4) {
            GetAppBaseInfoRequest(appId, uri)
        } else {
            // Synthetic defaults constructor, looked up once and cached
            val localConstructor: Constructor<GetAppBaseInfoRequest> = this.constructorRef
                ?: GetAppBaseInfoRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Set bits in mask tell the defaults constructor which parameters get their default
            // (null); the trailing null fills the marker parameter.
            localConstructor.newInstance(appId, uri, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetAppBaseInfoRequest?) {
        // A null request throws here; callers needing nullable writes must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, value.appId)
        writer.name("uri")
        stringAdapter.toJson(writer, value.packageName)
        writer.endObject()
    }
}

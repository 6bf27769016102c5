/*
 * Converts AppBaseBody to and from JSON with Moshi. It reads the fields in any order and writes
 * both keys on every call.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [AppBaseBody].
 */
class AppBaseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AppBaseBody>() {
  /**
   * Index order here matches the when branches in fromJson: 0 is app_id and 1 is uri.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_id", "uri")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appId")

  override fun toString(): String = "GeneratedJsonAdapter(AppBaseBody)"

  override fun fromJson(reader: JsonReader): AppBaseBody {
    var appId: String? = null
    var packageName: String? = null
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent key leaves the field null, which the data class accepts.
        0 -> appId = nullableStringAdapter.fromJson(reader)
        1 -> packageName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppBaseBody(
        appId = appId,
        packageName = packageName
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppBaseBody?) {
    if (value_ == null) {
      // Null input is rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_id")
    nullableStringAdapter.toJson(writer, value_.appId)
    // The package name goes out under "uri", which is the same key fromJson reads it back from.
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.endObject()
  }
}

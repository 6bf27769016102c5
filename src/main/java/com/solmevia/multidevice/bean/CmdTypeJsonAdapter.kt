/*
 * Maps CmdType to and from a JSON object with one "cmd" key. fromJson skips any other key, and
 * toJson writes only cmd.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [CmdType].
 */
class CmdTypeJsonAdapter(moshi: Moshi) : JsonAdapter<CmdType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cmd")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cmd")

  override fun toString(): String = "GeneratedJsonAdapter(CmdType)"

  override fun fromJson(reader: JsonReader): CmdType {
    var cmd: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "cmd" key overwrites, so the last value is kept.
        0 -> cmd = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing or null cmd falls back to the field's default, which is also null.
    return CmdType().apply { this.cmd = cmd ?: this.cmd }
  }

  /**
   * Throws instead of writing null, so callers that need nullable output must wrap this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: CmdType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cmd")
    nullableStringAdapter.toJson(writer, value_.cmd)
    writer.endObject()
  }
}

/*
 * Parses and writes FailedInfo JSON. fromJson tracks whether "code" appeared separately from its
 * value. That lets it tell a missing key from an explicit null and pick the matching constructor
 * call.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [FailedInfo].
 */
class FailedInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FailedInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null can become a
   * Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  override fun toString(): String = "GeneratedJsonAdapter(FailedInfo)"

  override fun fromJson(reader: JsonReader): FailedInfo {
    var code: Int? = null
    // Needed because the code local starts as null, which alone cannot tell an absent key from a
    // JSON null.
    var codeSet = false
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableIntAdapter.fromJson(reader)
          codeSet = true
        }
        1 -> msg = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "code" keeps the constructor default.
    if (!codeSet) {
      // Example: {"msg":"x"} gives FailedInfo(code=0, msg="x").
      return FailedInfo(
          msg = msg
      )
    }
    // Example: {"code":null} gives code=null, which overrides the default of 0.
    return FailedInfo(
        code = code,
        msg = msg
    )
  }

  override fun toJson(writer: JsonWriter, value_: FailedInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.code)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.endObject()
  }
}

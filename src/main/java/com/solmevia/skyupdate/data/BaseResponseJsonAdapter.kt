/*
 * Reads and writes BaseResponse<T> as a JSON object with keys code, data, msg and timestamp; the
 * adapter for data comes from the single type argument given at construction. fromJson collects
 * each recognized key into a local, throws on an explicit JSON null for code, msg or timestamp,
 * and skips unknown keys. It then builds a default BaseResponse and overwrites only the fields
 * that were present, so missing keys keep the class defaults of 0, empty string and null. toJson
 * writes all four keys in a fixed order.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class BaseResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<BaseResponse<T>>() {
  init {
    // Exactly one type argument is required because types[0] supplies the adapter for data; for
    // example, BaseResponse<AppUpgradeList> passes one type.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "msg", "timestamp"
      )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "code")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
      moshi.adapter<T?>(types[0], emptySet(), "data")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "msg")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "timestamp")

  override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

  override fun fromJson(reader: JsonReader): BaseResponse<T> {
    var code: Int? = null
    var data: T? = null
    var msg: String? = null
    var timestamp: Long? = null

    // data may itself be null, so a flag, not a null check, tells an explicit null apart from a
    // missing key.
    var seenData: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          data = nullableTNullableAnyAdapter.fromJson(reader)
          seenData = true
        }
        2 -> {
          msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
        }
        3 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: BaseResponse<T> = BaseResponse<T>(
    )
    // Elvis fallback: when the code key is absent, the local stays null and code keeps its default
    // of 0; msg and timestamp below work the same way.
    result.code = code ?: result.code
    if (seenData) {
      result.data = data as T
    }
    result.msg = msg ?: result.msg
    result.timestamp = timestamp ?: result.timestamp
    return result
  }

  override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.name("msg")
    stringAdapter.toJson(writer, value_.msg)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}

/*
 * Reads and writes BaseResponse JSON for one payload type, which Moshi passes in as types when it
 * builds the adapter. fromJson reads each known key into a local variable. It then copies onto a
 * new BaseResponse only the values that appeared, so absent keys keep the class defaults. toJson
 * always writes all four keys in a fixed order and hands data to the adapter built for the type
 * argument.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T: Any>(
  moshi: Moshi,
  types: Array<out Type>
): JsonAdapter<BaseResponse<T>>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson match on it: 0
   * code, 1 data, 2 msg, 3 timestamp.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "msg", "timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?>

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  init {
    // BaseResponse has exactly one type parameter, so any other count of types makes construction
    // fail with IllegalArgumentException.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }

    nullableTNullableAnyAdapter = moshi.adapter(types[0], emptySet(), "data")
  }

  override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

  override fun fromJson(reader: JsonReader): BaseResponse<T> {
    var code: Int? = null
    var data: T? = null
    // A separate flag is needed because data may be JSON null; without it, an explicit null could
    // not be told apart from a missing key.
    var dataSet = false
    var msg: String? = null
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> {
          data = nullableTNullableAnyAdapter.fromJson(reader)
          dataSet = true
        }
        2 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
        3 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseResponse<T>().apply {
      // A missing code, msg or timestamp falls back to 0, an empty string or 0L, while a JSON null
      // for them has already thrown.
      this.code = code ?: this.code
      if (dataSet) {
        this.data = data
      }
      this.msg = msg ?: this.msg
      this.timestamp = timestamp ?: this.timestamp
    }
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}

/*
 * Reads and writes AppWallUnit JSON for Moshi without reflection, passing the app object to
 * Moshi's AppBaseInfo adapter and the code to its String adapter. fromJson gathers values while it
 * scans the keys and skips unknown ones. It then assigns only the keys that appeared to a new
 * AppWallUnit. toJson writes both keys, whether null or not.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppBaseInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// Code-generated JsonAdapter for AppWallUnit, enables Moshi to map
// Kotlin classes to and from JSON, reflection would traditionally be used
// for this functionality.
class AppWallUnitJsonAdapter(moshi: Moshi) : JsonAdapter<AppWallUnit>() {
  /**
   * Index 0 is app and index 1 is code, matching the when branches below; reordering this list
   * would swap the two fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "code")

  private val nullableAppBaseInfoAdapter: JsonAdapter<AppBaseInfo?> =
      moshi.adapter(AppBaseInfo::class.java, emptySet(), "app")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AppWallUnit").append(')') }

  override fun fromJson(reader: JsonReader): AppWallUnit {
    reader.beginObject()
    var app: AppBaseInfo? = null
    var code: String? = null
    var appSet: Boolean = false
    var codeSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          //unknown name, skip
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          app = nullableAppBaseInfoAdapter.fromJson(reader)
          appSet = true
        }

        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          codeSet = true
        }
      }
    }
    reader.endObject()
    val result = AppWallUnit()
    if (appSet) {
      result.app = app
    }
    if (codeSet) {
      result.code = code
    }
    return result
  }

  /**
   * Both fields are written even when null, so the output always contains the app and code keys.
   */
  override fun toJson(writer: JsonWriter, value_: AppWallUnit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    nullableAppBaseInfoAdapter.toJson(writer, value_.app)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}

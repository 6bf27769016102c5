/*
 * Reads and writes AppWallList JSON for Moshi without reflection. fromJson scans the keys once,
 * storing each recognised value with a flag marking it as seen, and skips unknown keys together
 * with their values. Only after the scan does it build the AppWallList and assign the flagged
 * fields. toJson writes all four keys in a fixed order, writes null for unset fields, and throws
 * on a null object.
 */
package com.solmevia.market.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// Code-generated JsonAdapter for AppWallList, enables Moshi to map
// Kotlin classes to and from JSON, reflection would traditionally be used
// for this functionality.
class AppWallListJsonAdapter(moshi: Moshi) : JsonAdapter<AppWallList>() {
  /**
   * Indices follow this order: 0 is app_list, 1 is background_url, 2 is gauss_blur and 3 is
   * version_checksum; unknown names return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_list", "background_url",
      "gauss_blur", "version_checksum")

  private val nullableListOfAppWallUnitAdapter: JsonAdapter<List<AppWallUnit>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppWallUnit::class.java),
      emptySet(), "appList")

  /**
   * One nullable String adapter serves all three string fields; the "backgroundUrl" argument only
   * names the property in Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "backgroundUrl")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AppWallList").append(')') }

  override fun fromJson(reader: JsonReader): AppWallList {
    reader.beginObject()
    var appList: List<AppWallUnit>? = null
    var backgroundUrl: String? = null
    var bgBlurColor: String? = null
    var version: String? = null
    var appListSet: Boolean = false
    var backgroundUrlSet: Boolean = false
    var bgBlurColorSet: Boolean = false
    var versionSet: Boolean = false
    // A key repeated in the JSON overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          //unknown name, skip
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          appList = nullableListOfAppWallUnitAdapter.fromJson(reader)
          appListSet = true
        }

        1 -> {
          backgroundUrl = nullableStringAdapter.fromJson(reader)
          backgroundUrlSet = true
        }

        2 -> {
          bgBlurColor = nullableStringAdapter.fromJson(reader)
          bgBlurColorSet = true
        }

        3 -> {
          version = nullableStringAdapter.fromJson(reader)
          versionSet = true
        }
      }
    }
    reader.endObject()
    // Every AppWallList field defaults to null, so a key sent as JSON null and a missing key both
    // end up as null here.
    val result = AppWallList()
    if (appListSet) {
      result.appList = appList
    }
    if (backgroundUrlSet) {
      result.backgroundUrl = backgroundUrl
    }
    if (bgBlurColorSet) {
      result.bgBlurColor = bgBlurColor
    }
    if (versionSet) {
      result.version = version
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AppWallList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_list")
    nullableListOfAppWallUnitAdapter.toJson(writer, value_.appList)
    writer.name("background_url")
    nullableStringAdapter.toJson(writer, value_.backgroundUrl)
    writer.name("gauss_blur")
    nullableStringAdapter.toJson(writer, value_.bgBlurColor)
    writer.name("version_checksum")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}

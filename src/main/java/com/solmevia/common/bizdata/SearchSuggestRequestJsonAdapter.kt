/*
 * Reads and writes SearchSuggestRequest as JSON with keys keyword and device_category. fromJson
 * requires keyword and fails on an explicit null or a missing key. It records in a bit mask
 * whether device_category appeared. If it did, the primary constructor runs; otherwise the Kotlin
 * synthetic defaults constructor is found once by reflection, cached in constructorRef, and passed
 * the mask.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchSuggestRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchSuggestRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("keyword", "device_category")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "keyword")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "deviceCategory")

  @Volatile
  private var constructorRef: Constructor<SearchSuggestRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchSuggestRequest)"

  override fun fromJson(reader: JsonReader): SearchSuggestRequest {
    var keyword: String? = null
    var deviceCategory: String? = null
    // Bit 1 stands for deviceCategory, the second parameter; while it is set, the defaults
    // constructor uses the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> keyword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyword",
            "keyword", reader)
        1 -> {
          deviceCategory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // For example, a body without device_category leaves mask0 at -1 rather than 0xfffffffd, so
    // the reflective path runs and deviceCategory gets its default of null.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchSuggestRequest(
          keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
          deviceCategory = deviceCategory
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchSuggestRequest> = this.constructorRef ?:
          SearchSuggestRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments follow the looked-up signature: keyword, deviceCategory, the mask as a
      // primitive int, and null for the marker parameter.
      return localConstructor.newInstance(
          keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
          deviceCategory,
          mask0,
          null
      )
    }
  }

  /**
   * Always writes both keys in this order; a null deviceCategory goes through the nullable
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: SearchSuggestRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    stringAdapter.toJson(writer, value_.keyword)
    writer.name("device_category")
    nullableStringAdapter.toJson(writer, value_.deviceCategory)
    writer.endObject()
  }
}

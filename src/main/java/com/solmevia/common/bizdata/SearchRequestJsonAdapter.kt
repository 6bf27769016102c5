/*
 * Converts SearchRequest to and from a JSON object with keys keyword, limit, device_category,
 * context_data and offset, using String and Int adapters taken from the Moshi instance at
 * construction. Reading gathers the fields into locals. If all three optional keys appeared, it
 * calls the primary constructor; otherwise it calls Kotlin's synthetic defaults constructor,
 * looked up once by reflection and cached. Writing emits all five keys in a fixed order.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchRequest>() {
  /**
   * The when branches in fromJson depend on this order: index 0 is keyword and index 4 is offset.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("keyword", "limit",
      "device_category", "context_data", "offset")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "keyword")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "limit")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "deviceCategory")

  /**
   * Uses the boxed Integer class, so a JSON null reads as a null offset instead of failing as a
   * primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "offset")

  @Volatile
  private var constructorRef: Constructor<SearchRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchRequest)"

  override fun fromJson(reader: JsonReader): SearchRequest {
    var keyword: String? = null
    var limit: Int? = null
    var deviceCategory: String? = null
    var contextData: String? = null
    var offset: Int? = null
    // A set bit means "use the default" for the constructor parameter at that position; bits 2, 3
    // and 4 are cleared when their keys are read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here with unexpectedNull; an absent key is reported later as
        // missingProperty.
        0 -> keyword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyword",
            "keyword", reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> {
          deviceCategory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contextData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          offset = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2 to 4 cleared. For example, a body with only keyword, limit and
    // device_category leaves 0xfffffffb, so the reflective path runs and context_data and offset
    // take their declared defaults.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchRequest(
          keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
          limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
          deviceCategory = deviceCategory,
          contextData = contextData,
          offset = offset
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchRequest> = this.constructorRef ?:
          SearchRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
          limit ?: throw Util.missingProperty("limit", "limit", reader),
          deviceCategory,
          contextData,
          offset,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SearchRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    stringAdapter.toJson(writer, value_.keyword)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("device_category")
    nullableStringAdapter.toJson(writer, value_.deviceCategory)
    writer.name("context_data")
    nullableStringAdapter.toJson(writer, value_.contextData)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }
}

/*
 * Reads and writes SearchSuggestContent as a JSON object with app_list and keyword_list, passing
 * each list to a List adapter that Moshi resolves for its element type. Both fields are nullable
 * and have no defaults, so reading always calls the primary constructor. A missing key and an
 * explicit null both give null, and unknown keys are skipped.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SearchSuggestContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchSuggestContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app_list", "keyword_list")

  /**
   * The parameterized List<AppBaseInfo> type makes Moshi build a collection adapter whose elements
   * go through the adapter Moshi has for AppBaseInfo.
   */
  private val nullableListOfAppBaseInfoAdapter: JsonAdapter<List<AppBaseInfo>?> =
      moshi.adapter<List<AppBaseInfo>?>(Types.newParameterizedType(List::class.java,
      AppBaseInfo::class.java), emptySet(), "appList")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
      String::class.javaObjectType), emptySet(), "keywordList")

  override fun toString(): String = "GeneratedJsonAdapter(SearchSuggestContent)"

  override fun fromJson(reader: JsonReader): SearchSuggestContent {
    var appList: List<AppBaseInfo>? = null
    var keywordList: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> appList = nullableListOfAppBaseInfoAdapter.fromJson(reader)
        1 -> keywordList = nullableListOfStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SearchSuggestContent(
        appList = appList,
        keywordList = keywordList,
    )
  }

  /**
   * Throws instead of writing null; callers that need null output wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SearchSuggestContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_list")
    nullableListOfAppBaseInfoAdapter.toJson(writer, value_.appList)
    writer.name("keyword_list")
    nullableListOfStringAdapter.toJson(writer, value_.keywordList)
    writer.endObject()
  }
}

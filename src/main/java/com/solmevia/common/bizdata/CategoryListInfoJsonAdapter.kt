/*
 * Converts CategoryListInfo trees to and from JSON. fromJson matches keys against options by
 * position and stores each value along with a flag marking the key as seen. It then assigns only
 * the seen keys onto a fresh CategoryListInfo(), so absent string keys keep their "" defaults and
 * explicit nulls become null. The children list uses a list adapter whose element adapter handles
 * CategoryListInfo itself, so each level of nesting repeats this work.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A [JsonAdapter] for [CategoryListInfo] with Moshi.
 */
@StabilityInferred(parameters = 0)
class CategoryListInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryListInfo>() {
  /**
   * Index i here must match branch i in fromJson; adding or reordering a name means renumbering
   * the branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("app_icon_url", "background_url", "children",
        "icon_url", "id", "name")

  /**
   * Shared by all five String fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "appIconUrl")

  /**
   * The element type is declared nullable to match the children property's
   * List<CategoryListInfo?>.
   */
  private val nullableListOfCategoryListInfoAdapter: JsonAdapter<List<CategoryListInfo?>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java,
        CategoryListInfo::class.java), emptySet(), "children")

  /**
   * The capacity 38 is 21 prefix characters plus 16 for "CategoryListInfo" plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("CategoryListInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): CategoryListInfo {
    var appIconUrl: String? = null
    var backgroundUrl: String? = null
    var children: List<CategoryListInfo?>? = null
    var iconUrl: String? = null
    var id: String? = null
    var name: String? = null
    var appIconUrlSet = false
    var backgroundUrlSet = false
    var childrenSet = false
    var iconUrlSet = false
    var idSet = false
    var nameSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appIconUrl = nullableStringAdapter.fromJson(reader)
          appIconUrlSet = true
        }
        1 -> {
          backgroundUrl = nullableStringAdapter.fromJson(reader)
          backgroundUrlSet = true
        }
        2 -> {
          // Example: "children": [{"id":"a"}] yields a one-element list whose node has id "a", the
          // other strings "" and children null.
          children = nullableListOfCategoryListInfoAdapter.fromJson(reader)
          childrenSet = true
        }
        3 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          iconUrlSet = true
        }
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        5 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole unknown value, nested objects included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Values are assigned after construction, so the class must keep a no-argument constructor and
    // var properties.
    val result = CategoryListInfo()
    if (appIconUrlSet) {
      result.appIconUrl = appIconUrl
    }
    if (backgroundUrlSet) {
      result.backgroundUrl = backgroundUrl
    }
    if (childrenSet) {
      result.children = children
    }
    if (iconUrlSet) {
      result.iconUrl = iconUrl
    }
    if (idSet) {
      result.id = id
    }
    if (nameSet) {
      result.name = name
    }
    return result
  }

  /**
   * Throws on null input. Otherwise it writes all six keys in options order, so fromJson can
   * restore each non-null property, while null properties depend on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: CategoryListInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_icon_url")
    nullableStringAdapter.toJson(writer, value_.appIconUrl)
    writer.name("background_url")
    nullableStringAdapter.toJson(writer, value_.backgroundUrl)
    writer.name("children")
    nullableListOfCategoryListInfoAdapter.toJson(writer, value_.children)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

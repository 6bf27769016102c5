/*
 * Converts Category to and from JSON objects keyed "child", "id", "key" and "name". fromJson
 * accepts keys in any order and skips unknown ones. It then assigns only the keys that appeared
 * onto a fresh Category(), so absent text fields keep their empty-string defaults. toJson writes
 * all four keys. The child field goes through a Category adapter obtained from Moshi, so nested
 * objects are read and written recursively.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A [JsonAdapter] for [Category] with Moshi.
 */
@StabilityInferred(parameters = 0)
class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
  /**
   * Index order here is the branch numbering in fromJson, so reordering names means renumbering
   * the branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("child", "id", "key", "name")

  private val nullableCategoryAdapter: JsonAdapter<Category?> =
    moshi.adapter(Category::class.java, emptySet(), "child")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The capacity 30 is 21 prefix characters plus 8 for "Category" plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Category").append(')')
  }

  override fun fromJson(reader: JsonReader): Category {
    var child: Category? = null
    var id: String? = null
    var key: String? = null
    var name: String? = null
    var childSet = false
    var idSet = false
    var keySet = false
    var nameSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          child = nullableCategoryAdapter.fromJson(reader)
          childSet = true
        }
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        2 -> {
          key = nullableStringAdapter.fromJson(reader)
          keySet = true
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"7","name":null} yields id "7" and name null, while key stays "" and child
    // stays null, since only id and name were present.
    val result = Category()
    if (childSet) {
      result.child = child
    }
    if (idSet) {
      result.id = id
    }
    if (keySet) {
      result.key = key
    }
    if (nameSet) {
      result.name = name
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Category?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("child")
    // Writing child recurses once per nesting level until it reaches a null child.
    nullableCategoryAdapter.toJson(writer, value_.child)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

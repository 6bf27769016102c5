/*
 * Converts Category to and from a JSON object with keys child, id and name. child is read
 * recursively through a Moshi adapter for Category itself, so nested objects become a linked
 * chain. Every field is nullable, so fromJson keeps a seen flag per key and assigns only the keys
 * present. Absent keys stay at the class defaults: empty strings for id and name, null for child.
 * toJson throws on a null top-level value but writes every field, including nulls.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Category>() {
  private val options: JsonReader.Options = JsonReader.Options.of("child", "id", "name")

  private val nullableCategoryAdapter: JsonAdapter<Category?> =
      moshi.adapter(Category::class.java, emptySet(), "child")

  /**
   * Shared by id and name, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  public override fun toString(): String = "GeneratedJsonAdapter(Category)"

  public override fun fromJson(reader: JsonReader): Category {
    var child: Category? = null
    var id: String? = null
    var name: String? = null

    var seenChild: Boolean = false
    var seenId: Boolean = false
    var seenName: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          child = nullableCategoryAdapter.fromJson(reader)
          seenChild = true
        }
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          seenId = true
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          seenName = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: Category = Category(
    )
    if (seenChild) {
      result.child = child
    }
    // An explicit JSON null for id replaces the empty-string default with null, while an absent
    // key keeps the empty string.
    if (seenId) {
      result.id = id
    }
    if (seenName) {
      result.name = name
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Category?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("child")
    nullableCategoryAdapter.toJson(writer, value_.child)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

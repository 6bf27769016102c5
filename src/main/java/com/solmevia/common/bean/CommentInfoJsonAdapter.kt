/*
 * Decodes and encodes CommentInfo JSON. fromJson matches each key against options, reads its value
 * with a type-specific adapter into a local variable, and then assigns onto a new CommentInfo only
 * the fields that appeared. Fields that did not appear keep the class defaults. Nullable fields
 * track a set flag, while int fields fall back to the default through null-coalescing. toJson
 * writes all seven keys in alphabetical order.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CommentInfo>() {
  /**
   * The names are in alphabetical order, and the when branches in fromJson depend on these
   * positions, so reordering them means renumbering every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "create_at",
      "down_count", "id", "score", "up_count", "user")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "createAt")

  /**
   * One adapter serves down_count, score and up_count; because it is primitive, a JSON null for
   * any of these throws through Util.unexpectedNull instead of becoming null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "downCount")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "user")

  override fun toString(): String = "GeneratedJsonAdapter(CommentInfo)"

  override fun fromJson(reader: JsonReader): CommentInfo {
    var content: String? = null
    var contentSet = false
    var createAt: Long? = null
    // The set flags let an explicit JSON null replace a default. For example, "create_at": null
    // gives createAt null instead of the default 0.
    var createAtSet = false
    var downCount: Int? = null
    var id: String? = null
    var idSet = false
    var score: Int? = null
    var upCount: Int? = null
    var user: User? = null
    var userSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableStringAdapter.fromJson(reader)
          contentSet = true
        }
        1 -> {
          createAt = nullableLongAdapter.fromJson(reader)
          createAtSet = true
        }
        2 -> downCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downCount",
            "down_count", reader)
        3 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        4 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        5 -> upCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upCount",
            "up_count", reader)
        6 -> {
          user = nullableUserAdapter.fromJson(reader)
          userSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentInfo().apply {
      if (contentSet) {
        this.content = content
      }
      if (createAtSet) {
        this.createAt = createAt
      }
      // For example, when down_count is absent, downCount stays 0.
      this.downCount = downCount ?: this.downCount
      if (idSet) {
        this.id = id
      }
      this.score = score ?: this.score
      this.upCount = upCount ?: this.upCount
      if (userSet) {
        this.user = user
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: CommentInfo?) {
    // Null values are refused here; callers that need null support wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("create_at")
    nullableLongAdapter.toJson(writer, value.createAt)
    writer.name("down_count")
    intAdapter.toJson(writer, value.downCount)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("score")
    intAdapter.toJson(writer, value.score)
    writer.name("up_count")
    intAdapter.toJson(writer, value.upCount)
    writer.name("user")
    nullableUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}

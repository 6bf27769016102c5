/*
 * Reads and writes AllTopicList JSON for Moshi without reflection. fromJson walks the object's
 * keys once and matches each against the option table. It collects values in locals and records
 * which keys appeared, then builds a fresh AllTopicList and copies over only the keys that were
 * present. Absent keys therefore keep the class defaults. toJson always writes both keys, nulls
 * included.
 */
package com.solmevia.market.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// Code-generated JsonAdapter for AllTopicList, enables Moshi to map
// Kotlin classes to and from JSON, reflection would traditionally be used
// for this functionality.
class AllTopicListJsonAdapter(moshi: Moshi) : JsonAdapter<AllTopicList>() {
  /**
   * Option order fixes the indices selectName returns: 0 for card_list, 1 for end_flag, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("card_list", "end_flag")

  private val nullableListOfTopicInfoAdapter: JsonAdapter<List<TopicInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TopicInfo::class.java),
      emptySet(), "cardList")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endFlag")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AllTopicList").append(')') }

  override fun fromJson(reader: JsonReader): AllTopicList {
    reader.beginObject()
    var cardList: List<TopicInfo>? = null
    var endFlag: String? = null
    var cardListSet: Boolean = false
    var endFlagSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          //unknown name, skip
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          cardList = nullableListOfTopicInfoAdapter.fromJson(reader)
          cardListSet = true
        }

        1 -> {
          endFlag = nullableStringAdapter.fromJson(reader)
          endFlagSet = true
        }
      }
    }
    reader.endObject()
    val result = AllTopicList()
    // Copying only the seen keys matters for endFlag, whose default is an empty string: {} leaves
    // it as "", while {"end_flag":null} sets it to null.
    if (cardListSet) {
      result.cardList = cardList
    }
    if (endFlagSet) {
      result.endFlag = endFlag
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AllTopicList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_list")
    nullableListOfTopicInfoAdapter.toJson(writer, value_.cardList)
    writer.name("end_flag")
    nullableStringAdapter.toJson(writer, value_.endFlag)
    writer.endObject()
  }
}

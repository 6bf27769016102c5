/*
 * Converts an AppUpgradeList to and from a JSON object whose only recognized key is "app_list",
 * handing the list itself to a Moshi adapter for List<AppBaseInfo>. fromJson reads that key when
 * present and skips every other name and value. It assigns the list only after the object is
 * closed, so an absent key leaves whatever the AppUpgradeList constructor set. toJson always
 * writes the key, even for a null list.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppUpgradeListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppUpgradeList>() {
  /**
   * Position 0 in this table is branch 0 in fromJson; selectName returns -1 for any name not
   * listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_list")

  private val nullableListOfAppBaseInfoAdapter: JsonAdapter<List<AppBaseInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppBaseInfo::class.java),
      emptySet(), "appList")

  public override fun toString(): String = "GeneratedJsonAdapter(AppUpgradeList)"

  public override fun fromJson(reader: JsonReader): AppUpgradeList {
    var appList: List<AppBaseInfo>? = null

    var seenAppList: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appList = nullableListOfAppBaseInfoAdapter.fromJson(reader)
          seenAppList = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: AppUpgradeList = AppUpgradeList(
    )
    // The list may legitimately be null, so a flag rather than a null check records whether the
    // key appeared; an explicit null overwrites the default.
    if (seenAppList) {
      result.appList = appList
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: AppUpgradeList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_list")
    nullableListOfAppBaseInfoAdapter.toJson(writer, value_.appList)
    writer.endObject()
  }
}

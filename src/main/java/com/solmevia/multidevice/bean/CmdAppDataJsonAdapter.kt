/*
 * Reads and writes CmdAppData as JSON. fromJson keeps each recognized key in a local, then builds
 * an empty CmdAppData and assigns the locals to it. toJson always writes all five keys, including
 * null ones.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [CmdAppData].
 */
class CmdAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<CmdAppData>() {
  /**
   * The names are in alphabetical order. selectName returns an index into this list, so the
   * numbers in fromJson must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_id", "cmd_id", "cmd",
      "report_data", "uri")

  /**
   * One shared String adapter serves all five fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appID")

  override fun toString(): String = "GeneratedJsonAdapter(CmdAppData)"

  override fun fromJson(reader: JsonReader): CmdAppData {
    var appID: String? = null
    var cmdID: String? = null
    var cmdType: String? = null
    var reportData: String? = null
    var uri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appID = nullableStringAdapter.fromJson(reader)
        1 -> cmdID = nullableStringAdapter.fromJson(reader)
        2 -> cmdType = nullableStringAdapter.fromJson(reader)
        3 -> reportData = nullableStringAdapter.fromJson(reader)
        4 -> uri = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each "?: this.x" keeps the class's own default when the key was missing or null. Every
    // default here is null, so the result is the same either way.
    return CmdAppData().apply { 
        this.appID = appID ?: this.appID
        this.cmdID = cmdID ?: this.cmdID
        this.cmdType = cmdType ?: this.cmdType
        this.reportData = reportData ?: this.reportData
        this.uri = uri ?: this.uri
    }
  }

  /**
   * Whether null fields appear in the output depends on the writer's serializeNulls setting. For
   * example, a value with only cmd set gives one key, or five keys with four nulls.
   */
  override fun toJson(writer: JsonWriter, value_: CmdAppData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_id")
    nullableStringAdapter.toJson(writer, value_.appID)
    writer.name("cmd_id")
    nullableStringAdapter.toJson(writer, value_.cmdID)
    writer.name("cmd")
    nullableStringAdapter.toJson(writer, value_.cmdType)
    writer.name("report_data")
    nullableStringAdapter.toJson(writer, value_.reportData)
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value_.uri)
    writer.endObject()
  }
}

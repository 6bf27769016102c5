/*
 * Reads and writes EventInfo as JSON with one adapter per value type: a list adapter for app_list,
 * nullable String and Int adapters shared across several keys, and a Long adapter for timestamp.
 * fromJson fills locals while scanning the object, then builds EventInfo and copies over only what
 * the JSON supplied, so timestamp falls back to the constructor's current time. toJson writes the
 * eight keys in the order options lists them.
 */
package com.solmevia.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class EventInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EventInfo>() {
  /**
   * Alphabetical order here fixes the selectName indices 0 to 7 used in fromJson; reordering one
   * side without the other mixes fields up.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_list", "click_type",
      "code", "err_code", "err_msg", "interface_name", "last_interface_name", "timestamp")

  private val nullableListOfAppInfoAdapter: JsonAdapter<MutableList<AppInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppInfo::class.java), emptySet(),
      "appList")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clickType")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null; the primitive int
   * one would not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timestamp")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EventInfo").append(')') }

  public override fun fromJson(reader: JsonReader): EventInfo {
    var appList: MutableList<AppInfo>? = null
    var clickType: String? = null
    var code: Int? = null
    var errCode: Int? = null
    var errMsg: String? = null
    var interfaceName: String? = null
    var lastInterfaceName: String? = null
    var timestamp: Long? = null

    // These flags tell a key that was present with null apart from one that was absent: present
    // applies the parsed value, even null, while absent leaves the constructor's value.
    var appListSet: Boolean = false
    var clickTypeSet: Boolean = false
    var codeSet: Boolean = false
    var errCodeSet: Boolean = false
    var errMsgSet: Boolean = false
    var interfaceNameSet: Boolean = false
    var lastInterfaceNameSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appList = nullableListOfAppInfoAdapter.fromJson(reader)
          appListSet = true
        }
        1 -> {
          clickType = nullableStringAdapter.fromJson(reader)
          clickTypeSet = true
        }
        2 -> {
          code = nullableIntAdapter.fromJson(reader)
          codeSet = true
        }
        3 -> {
          errCode = nullableIntAdapter.fromJson(reader)
          errCodeSet = true
        }
        4 -> {
          errMsg = nullableStringAdapter.fromJson(reader)
          errMsgSet = true
        }
        5 -> {
          interfaceName = nullableStringAdapter.fromJson(reader)
          interfaceNameSet = true
        }
        6 -> {
          lastInterfaceName = nullableStringAdapter.fromJson(reader)
          lastInterfaceNameSet = true
        }
        // A JSON null for timestamp is rejected here, unlike the other seven keys.
        7 -> timestamp = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timestamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are skipped with their values, so extra fields do not fail the
          // parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The result is built after the scan, so a defaulted timestamp is the parse time in seconds,
    // not any time carried by the JSON.
    val result = EventInfo()
    if (appListSet) result.appList = appList
    if (clickTypeSet) result.clickType = clickType
    if (codeSet) result.code = code
    if (errCodeSet) result.errCode = errCode
    if (errMsgSet) result.errMsg = errMsg
    if (interfaceNameSet) result.interfaceName = interfaceName
    if (lastInterfaceNameSet) result.lastInterfaceName = lastInterfaceName
    result.timestamp = timestamp ?: result.timestamp
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: EventInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_list")
    nullableListOfAppInfoAdapter.toJson(writer, value_.appList)
    writer.name("click_type")
    nullableStringAdapter.toJson(writer, value_.clickType)
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.code)
    writer.name("err_code")
    nullableIntAdapter.toJson(writer, value_.errCode)
    writer.name("err_msg")
    nullableStringAdapter.toJson(writer, value_.errMsg)
    writer.name("interface_name")
    nullableStringAdapter.toJson(writer, value_.interfaceName)
    writer.name("last_interface_name")
    nullableStringAdapter.toJson(writer, value_.lastInterfaceName)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}

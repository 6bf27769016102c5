/*
 * Converts DeviceInfo to and from a JSON object with the keys imsi, mac_addr, oaid and route_id,
 * all read and written through one String adapter obtained from the Moshi instance. Reading
 * collects each key into a local, then copies it onto a freshly built DeviceInfo, so keys left out
 * of the JSON keep that object's defaults.
 */
package com.solmevia.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
  /**
   * Positions here are the indices selectName returns, so the when branches in fromJson must
   * follow this order; a name outside the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imsi", "mac_addr", "oaid",
      "route_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imsi")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceInfo").append(')') }

  public override fun fromJson(reader: JsonReader): DeviceInfo {
    var imsi: String? = null
    var macAddress: String? = null
    var oaid: String? = null
    var routeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four keys is rejected with unexpectedNull rather than stored.
        0 -> imsi = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("imsi", "imsi", reader)
        1 -> macAddress = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("macAddress", "mac_addr", reader)
        2 -> oaid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("oaid", "oaid", reader)
        3 -> routeId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("routeId", "route_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = DeviceInfo()
    result.imsi = imsi ?: result.imsi
    result.macAddress = macAddress ?: result.macAddress
    result.oaid = oaid ?: result.oaid
    result.routeId = routeId ?: result.routeId
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imsi")
    stringAdapter.toJson(writer, value_.imsi)
    writer.name("mac_addr")
    stringAdapter.toJson(writer, value_.macAddress)
    writer.name("oaid")
    stringAdapter.toJson(writer, value_.oaid)
    writer.name("route_id")
    stringAdapter.toJson(writer, value_.routeId)
    writer.endObject()
  }
}

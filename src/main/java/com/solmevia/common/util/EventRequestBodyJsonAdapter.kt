/*
 * Serializes EventRequestBody by delegating its nested device and event objects to the adapters
 * Moshi returns for DeviceInfo and EventInfo, and its strings to String adapters. ip, tenant and
 * device must not be JSON null, while channel and event may be; fromJson records which keys
 * appeared, then builds EventRequestBody and overwrites only those, so missing keys keep the
 * constructor defaults.
 */
package com.solmevia.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EventRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<EventRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("channel", "device", "event", "ip",
      "tenant")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channel")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
      emptySet(), "device")

  private val nullableEventInfoAdapter: JsonAdapter<EventInfo?> = moshi.adapter(EventInfo::class.java,
      emptySet(), "event")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ip")

  /**
   * Capacity 38 is the exact length of the text built: 21 characters of prefix, 16 for the class
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EventRequestBody").append(')') }

  public override fun fromJson(reader: JsonReader): EventRequestBody {
    var channel: String? = null
    var device: DeviceInfo? = null
    var event: EventInfo? = null
    var ip: String? = null
    var tenant: String? = null

    // Only channel and event need flags, since for the other three keys a null local can only mean
    // absent, a JSON null having already thrown.
    var channelSet: Boolean = false
    var eventSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          channel = nullableStringAdapter.fromJson(reader)
          channelSet = true
        }
        1 -> device = deviceInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("device", "device", reader)
        2 -> {
          event = nullableEventInfoAdapter.fromJson(reader)
          eventSet = true
        }
        3 -> ip = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ip", "ip", reader)
        4 -> tenant = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tenant", "tenant", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Building the result runs the ip initializer, so DeviceUtil is queried even when the JSON
    // supplies ip, and its answer is then replaced.
    val result = EventRequestBody()
    if (channelSet) result.channel = channel
    result.device = device ?: result.device
    if (eventSet) result.event = event
    result.ip = ip ?: result.ip
    result.tenant = tenant ?: result.tenant
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: EventRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value_.channel)
    writer.name("device")
    deviceInfoAdapter.toJson(writer, value_.device)
    writer.name("event")
    nullableEventInfoAdapter.toJson(writer, value_.event)
    writer.name("ip")
    stringAdapter.toJson(writer, value_.ip)
    writer.name("tenant")
    stringAdapter.toJson(writer, value_.tenant)
    writer.endObject()
  }
}

/*
 * Converts ResultDataBody to and from a JSON object with Moshi, handing String, boxed Long and
 * FailedInfo values to delegate adapters. Reading matches keys against a fixed option list and
 * records which of the eight properties appeared in a bitmask. If all eight appeared it calls the
 * plain constructor; otherwise it calls a reflective defaulting constructor. Writing emits all
 * eight keys in a fixed order.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResultDataBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultDataBody>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson depend on cmd_id
   * being index 0 through cmd being index 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cmd_id", "report_data", "uri",
      "version_code", "status", "failed_info", "status_timestamp", "cmd")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cmdID")

  /**
   * The boxed Long type lets a JSON null decode to null instead of failing as a primitive long
   * would.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "versionCode")

  private val nullableFailedInfoAdapter: JsonAdapter<FailedInfo?> =
      moshi.adapter(FailedInfo::class.java, emptySet(), "failedInfo")

  /**
   * Looked up on first need and cached; Volatile makes a constructor stored by one thread visible
   * to others.
   */
  @Volatile
  private var constructorRef: Constructor<ResultDataBody>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ResultDataBody").append(')') }

  override fun fromJson(reader: JsonReader): ResultDataBody {
    var cmdID: String? = null
    var reportData: String? = null
    var uri: String? = null
    var versionCode: Long? = null
    var status: String? = null
    var failedInfo: FailedInfo? = null
    var statusTimestamp: Long? = null
    var cmdType: String? = null
    // Starts with all bits set; reading key i clears bit i even when its value is an explicit
    // null, so a null that was sent stays distinct from an absent key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cmdID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          reportData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          versionCode = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          failedInfo = nullableFailedInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          statusTimestamp = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          cmdType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all eight keys were seen the low eight bits are clear (-1 and 0xfe … and 0x7f gives
    // 0xffffff00), so the ordinary constructor suffices; a repeated key just overwrites the
    // earlier value.
    if (mask0 == 0xffffff00.toInt()) {
      return ResultDataBody(
          cmdID = cmdID,
          reportData = reportData,
          uri = uri,
          versionCode = versionCode,
          status = status,
          failedInfo = failedInfo,
          statusTimestamp = statusTimestamp,
          cmdType = cmdType
      )
    }
    // The Kotlin defaulting constructor takes the eight values plus the mask and a marker; each
    // set mask bit makes it use that parameter's declared default.
    val localConstructor: Constructor<ResultDataBody> = this.constructorRef ?:
        ResultDataBody::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Long::class.javaObjectType,
            String::class.java, FailedInfo::class.java, Long::class.javaObjectType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: if only cmd_id and status arrive, mask0 is 0xffffffee, so the other six take their
    // defaults, all null here.
    return localConstructor.newInstance(
        cmdID,
        reportData,
        uri,
        versionCode,
        status,
        failedInfo,
        statusTimestamp,
        cmdType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ResultDataBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; the nullable delegates write JSON null,
    // and the writer's null setting decides whether such keys are kept.
    writer.beginObject()
    writer.name("cmd_id")
    nullableStringAdapter.toJson(writer, value.cmdID)
    writer.name("report_data")
    nullableStringAdapter.toJson(writer, value.reportData)
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value.uri)
    writer.name("version_code")
    nullableLongAdapter.toJson(writer, value.versionCode)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("failed_info")
    nullableFailedInfoAdapter.toJson(writer, value.failedInfo)
    writer.name("status_timestamp")
    nullableLongAdapter.toJson(writer, value.statusTimestamp)
    writer.name("cmd")
    nullableStringAdapter.toJson(writer, value.cmdType)
    writer.endObject()
  }
}

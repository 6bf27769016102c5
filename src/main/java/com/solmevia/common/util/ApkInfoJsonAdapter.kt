/*
 * Converts ApkInfo to and from a JSON object with the keys current_version_code and
 * target_version_code, passing each value through one Long adapter obtained from Moshi. Reading
 * matches key names against a prebuilt options table and fills nullable locals, then copies them
 * into a new ApkInfo, so any key missing from the input keeps the field's default of 0.
 */
package com.solmevia.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApkInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApkInfo>() {
    /**
     * selectName returns the index of a key in this list, so the 0 and 1 branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_version_code",
        "target_version_code")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "currentVersionCode")

    override fun toString(): String = "GeneratedJsonAdapter(ApkInfo)"

    override fun fromJson(reader: JsonReader): ApkInfo {
        var currentVersionCode: Long? = null
        var targetVersionCode: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // An explicit JSON null is rejected with an exception that names both the property and
            // the key, rather than leaving the field at 0.
            0 -> currentVersionCode = longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("currentVersionCode", "current_version_code", reader)
            1 -> targetVersionCode = longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("targetVersionCode", "target_version_code", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Both the name and its whole value, nested or not, must be consumed before the loop
              // reads the next key.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return ApkInfo().apply {
            // The Elvis operator falls back to the default only when the key never appeared; for
            // example, {"target_version_code":5} gives current 0 and target 5.
            this.currentVersionCode = currentVersionCode ?: this.currentVersionCode
            this.targetVersionCode = targetVersionCode ?: this.targetVersionCode
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApkInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_version_code")
        // Both fields are always written, even when they are still 0.
        longAdapter.toJson(writer, value_.currentVersionCode)
        writer.name("target_version_code")
        longAdapter.toJson(writer, value_.targetVersionCode)
        writer.endObject()
    }
}

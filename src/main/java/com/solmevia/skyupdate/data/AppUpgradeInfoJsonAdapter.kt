/*
 * Converts AppUpgradeInfo to and from JSON in the same pattern as AppBaseInfoJsonAdapter: fromJson
 * reads the three names into locals and copies only the present values into a new instance, and
 * toJson writes all three.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 *
 * Using `moshi-codegen` to generate JsonAdapter.
 *
 */
class AppUpgradeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppUpgradeInfo>() {
  /**
   * The index order matches the when branches: 0 is apk_version_code, 1 is res_version_code and 2
   * is uri.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("apk_version_code", "res_version_code", "uri")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(),
                "apkVersionCode")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(),
                "resVersionCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uri")

    /**
     * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the class name and 1
     * for ')'.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppUpgradeInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AppUpgradeInfo {
        reader.beginObject()
        var apkVersionCode: Long? = null
        var resVersionCode: Int? = null
        var uri: String? = null
        var uriSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both version codes reject JSON null with an exception, so a null local
                // afterwards can only mean the name was absent.
                0 ->
                    apkVersionCode =
                        longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("apkVersionCode",
                                    "apk_version_code", reader)
    
                1 ->
                    resVersionCode =
                        intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("resVersionCode",
                                    "res_version_code", reader)
    
                2 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    uriSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are skipped together with their values, so they neither fail
                    // parsing nor reach the model.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppUpgradeInfo().apply {
            // An absent code keeps the default 0; for example {"uri":"x"} yields apkVersionCode 0
            // and resVersionCode 0.
            if (apkVersionCode != null) {
                this.apkVersionCode = apkVersionCode
            }
            if (resVersionCode != null) {
                this.resVersionCode = resVersionCode
            }
            // Uri uses a flag because an explicit null is a real value, distinct from the name
            // being absent.
            if (uriSet) {
                this.uri = uri
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: AppUpgradeInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apk_version_code")
        longAdapter.toJson(writer, value.apkVersionCode)
        writer.name("res_version_code")
        intAdapter.toJson(writer, value.resVersionCode)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }
}

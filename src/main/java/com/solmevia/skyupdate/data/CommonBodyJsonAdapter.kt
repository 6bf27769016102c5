/*
 * Converts CommonBody to and from JSON by reading the eight known keys into local variables, then
 * copying them onto a freshly built CommonBody. The object is built with its no-argument
 * constructor and mutated, with no reflection involved. A missing key keeps the class's field
 * default. An explicit JSON null is rejected for the three numeric fields but stored for the five
 * string fields. toJson writes all eight keys in alphabetical order.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommonBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CommonBody>() {
    /**
     * The names are in alphabetical order, and each index selectName returns matches a when branch
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apk_version_code",
            "firmware_version", "lang", "mac_addr", "res_version_code", "support_diff",
            "timestamp", "uid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "apkVersionCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firmwareVersion")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "resVersionCode")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CommonBody").append(')') }

    override fun fromJson(reader: JsonReader): CommonBody {
        var apkVersionCode: Long? = null
        var firmwareVersion: String? = null
        var lang: String? = null
        var macAddr: String? = null
        var resVersionCode: Int? = null
        var supportDiff: String? = null
        var timestamp: Long? = null
        var uid: String? = null
        // These flags separate an absent string key from one explicitly set to null, since a null
        // local alone cannot tell the two apart.
        var firmwareVersionSet = false
        var langSet = false
        var macAddrSet = false
        var supportDiffSet = false
        var uidSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null numeric value throws; an absent key leaves the local
                    // null, so the field default is kept later.
                    apkVersionCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "apkVersionCode", "apk_version_code", reader)
                }
                1 -> {
                    // JSON null is accepted here and still marks the key as set, so it will
                    // overwrite the field default with null.
                    firmwareVersion = nullableStringAdapter.fromJson(reader)
                    firmwareVersionSet = true
                }
                2 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    langSet = true
                }
                3 -> {
                    macAddr = nullableStringAdapter.fromJson(reader)
                    macAddrSet = true
                }
                4 -> {
                    resVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "resVersionCode", "res_version_code", reader)
                }
                5 -> {
                    supportDiff = nullableStringAdapter.fromJson(reader)
                    supportDiffSet = true
                }
                6 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp", "timestamp", reader)
                }
                7 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
            }
        }
        reader.endObject()
        // Each field starts at the class's own default, and a value from JSON replaces it only
        // where the key was seen.
        val result = CommonBody()
        result.apply {
            // Example: with no apk_version_code key the local is null, so the elvis keeps the
            // default 0.
            this.apkVersionCode = apkVersionCode ?: this.apkVersionCode
            // Example: {"lang": null} leaves lang null, while omitting lang keeps "CN"; the same
            // rule holds for the other four strings.
            if (firmwareVersionSet) {
                this.firmwareVersion = firmwareVersion
            }
            if (langSet) {
                this.lang = lang
            }
            if (macAddrSet) {
                this.macAddr = macAddr
            }
            this.resVersionCode = resVersionCode ?: this.resVersionCode
            if (supportDiffSet) {
                this.supportDiff = supportDiff
            }
            this.timestamp = timestamp ?: this.timestamp
            if (uidSet) {
                this.uid = uid
            }
        }
        return result
    }

    /**
     * Null string fields are passed to the nullable adapter, so whether their keys appear as null
     * in the output follows the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter,
            value_: CommonBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apk_version_code")
        longAdapter.toJson(writer, value_.apkVersionCode)
        writer.name("firmware_version")
        nullableStringAdapter.toJson(writer, value_.firmwareVersion)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
        writer.name("mac_addr")
        nullableStringAdapter.toJson(writer, value_.macAddr)
        writer.name("res_version_code")
        intAdapter.toJson(writer, value_.resVersionCode)
        writer.name("support_diff")
        nullableStringAdapter.toJson(writer, value_.supportDiff)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.endObject()
    }
}

/*
 * Converts CommonBody to and from a JSON object whose keys are snake_case names, with mac_addr and
 * access_token mapped to macAddress and token. fromJson matches each key by its index in options,
 * keeps the decoded values in locals, then copies them onto a freshly constructed CommonBody, so a
 * field whose key is absent keeps that constructor's default. The three child adapters from the
 * Moshi instance do the per-value work in both directions.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommonBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommonBody>() {
    /**
     * selectName returns the index of a key in this list, so the order here fixes the numbers in
     * fromJson's when branches: 0 is apk_version_code and 7 is access_token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apk_version_code",
        "firmware_version", "lang", "mac_addr", "res_version_code", "support_diff", "timestamp",
        "access_token")

    /**
     * Serves both apk_version_code and res_version_code despite its label.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "apkVersionCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firmwareVersion")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timestamp")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CommonBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CommonBody {
        reader.beginObject()
        // Int and Long fields need no Set flag: a JSON null for them throws, so null here can only
        // mean the key was absent.
        var apkVersionCode: Int? = null
        var firmwareVersion: String? = null
        // Each Set flag records that a nullable key appeared, so an explicit JSON null overwrites
        // the default while an absent key leaves it; for example {"lang":null} sets lang to null.
        var firmwareVersionSet: Boolean = false
        var lang: String? = null
        var langSet: Boolean = false
        var macAddress: String? = null
        var macAddressSet: Boolean = false
        var resVersionCode: Int? = null
        var supportDiff: String? = null
        var supportDiffSet: Boolean = false
        var timestamp: Long? = null
        var token: String? = null
        var tokenSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    apkVersionCode = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("apkVersionCode", "apk_version_code", reader)
                }

                1 -> {
                    firmwareVersion = nullableStringAdapter.fromJson(reader)
                    firmwareVersionSet = true
                }

                2 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    langSet = true
                }

                3 -> {
                    macAddress = nullableStringAdapter.fromJson(reader)
                    macAddressSet = true
                }

                4 -> {
                    resVersionCode = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("resVersionCode", "res_version_code", reader)
                }

                5 -> {
                    supportDiff = nullableStringAdapter.fromJson(reader)
                    supportDiffSet = true
                }

                6 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                7 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    tokenSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"timestamp":5,"lang":null} yields timestamp 5, lang null, and the CommonBody
        // defaults for apkVersionCode and the other fields.
        return CommonBody().apply {
            this.apkVersionCode = apkVersionCode ?: this.apkVersionCode
            if (firmwareVersionSet) {
                this.firmwareVersion = firmwareVersion
            }
            if (langSet) {
                this.lang = lang
            }
            if (macAddressSet) {
                this.macAddress = macAddress
            }
            this.resVersionCode = resVersionCode ?: this.resVersionCode
            if (supportDiffSet) {
                this.supportDiff = supportDiff
            }
            this.timestamp = timestamp ?: this.timestamp
            if (tokenSet) {
                this.token = token
            }
        }
    }

    /**
     * Writes all eight keys in a fixed order whatever their values; a null value_ is rejected, so
     * callers needing null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CommonBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apk_version_code")
        intAdapter.toJson(writer, value_.apkVersionCode)
        writer.name("firmware_version")
        nullableStringAdapter.toJson(writer, value_.firmwareVersion)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
        writer.name("mac_addr")
        nullableStringAdapter.toJson(writer, value_.macAddress)
        writer.name("res_version_code")
        intAdapter.toJson(writer, value_.resVersionCode)
        writer.name("support_diff")
        nullableStringAdapter.toJson(writer, value_.supportDiff)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}

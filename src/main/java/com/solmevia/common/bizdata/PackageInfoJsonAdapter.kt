/*
 * Converts PackageInfo to and from JSON objects with Moshi, mapping snake_case keys onto its
 * properties through delegate adapters obtained from the Moshi instance given to the constructor.
 * fromJson reads keys in any order, remembers which ones appeared, then builds a PackageInfo with
 * its no-argument constructor and overwrites only those properties, so absent keys keep the
 * constructed defaults. toJson writes all ten keys in a fixed order. Unknown keys are skipped on
 * reading.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class PackageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageInfo>() {
    /**
     * The position of each name is the index selectName returns, so download_url is 0 and
     * version_name is 9; reordering this list means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("download_url",
            "execution_mode", "file_size", "hash_type", "hash_value", "is_diff", "release_at",
            "release_note", "version_code", "version_name")

    /**
     * This one adapter serves every String property, although it is requested under the
     * downloadUrl name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "downloadUrl")

    /**
     * javaObjectType gives the boxed Long, so a JSON null can become a Kotlin null; it is used for
     * file_size and release_at.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "fileSize")

    /**
     * Long::class.java is the primitive long type, used only for version_code, the one property
     * read without a nullable adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "versionCode")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("PackageInfo").append(')') }

    override fun fromJson(reader: JsonReader): PackageInfo {
        var downloadUrl: String? = null
        var executionMode: String? = null
        var fileSize: Long? = null
        var hashType: String? = null
        var hashValue: String? = null
        var isDiff: String? = null
        var releaseAt: Long? = null
        var releaseNote: String? = null
        var versionCode: Long? = null
        var versionName: String? = null
        // These flags separate a key that was absent from one sent as JSON null, since both leave
        // the local as null; versionCode has no flag because a null there throws.
        var downloadUrlSet: Boolean = false
        var executionModeSet: Boolean = false
        var fileSizeSet: Boolean = false
        var hashTypeSet: Boolean = false
        var hashValueSet: Boolean = false
        var isDiffSet: Boolean = false
        var releaseAtSet: Boolean = false
        var releaseNoteSet: Boolean = false
        var versionNameSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // it is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    downloadUrl = nullableStringAdapter.fromJson(reader)
                    downloadUrlSet = true
                }
                1 -> {
                    executionMode = nullableStringAdapter.fromJson(reader)
                    executionModeSet = true
                }
                2 -> {
                    fileSize = nullableLongAdapter.fromJson(reader)
                    fileSizeSet = true
                }
                3 -> {
                    hashType = nullableStringAdapter.fromJson(reader)
                    hashTypeSet = true
                }
                4 -> {
                    hashValue = nullableStringAdapter.fromJson(reader)
                    hashValueSet = true
                }
                5 -> {
                    isDiff = nullableStringAdapter.fromJson(reader)
                    isDiffSet = true
                }
                6 -> {
                    releaseAt = nullableLongAdapter.fromJson(reader)
                    releaseAtSet = true
                }
                7 -> {
                    releaseNote = nullableStringAdapter.fromJson(reader)
                    releaseNoteSet = true
                }
                // version_code is the only key whose null value is rejected rather than stored.
                8 -> {
                    versionCode = longAdapter.fromJson(reader)
                    if (versionCode == null) {
                        // The error names both the Kotlin property and the JSON key, along with
                        // the reader's current path.
                        throw Util.unexpectedNull("versionCode", "version_code", reader)
                    }
                }
                9 -> {
                    versionName = nullableStringAdapter.fromJson(reader)
                    versionNameSet = true
                }
            }
        }
        reader.endObject()
        // Only properties whose key was seen are assigned, so {"file_size": null} sets fileSize to
        // null while {} leaves fileSize at whatever PackageInfo() gave it.
        return PackageInfo().apply {
            if (downloadUrlSet) {
                this.downloadUrl = downloadUrl
            }
            if (executionModeSet) {
                this.executionMode = executionMode
            }
            if (fileSizeSet) {
                this.fileSize = fileSize
            }
            if (hashTypeSet) {
                this.hashType = hashType
            }
            if (hashValueSet) {
                this.hashValue = hashValue
            }
            if (isDiffSet) {
                this.isDiff = isDiff
            }
            if (releaseAtSet) {
                this.releaseAt = releaseAt
            }
            if (releaseNoteSet) {
                this.releaseNote = releaseNote
            }
            // versionCode is null here only when the key never appeared, and in that case the
            // constructed value is kept.
            this.versionCode = versionCode ?: this.versionCode
            if (versionNameSet) {
                this.versionName = versionName
            }
        }
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nulls go through
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PackageInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, with null properties passed to the nullable adapters.
        writer.beginObject()
        writer.name("download_url")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("execution_mode")
        nullableStringAdapter.toJson(writer, value_.executionMode)
        writer.name("file_size")
        nullableLongAdapter.toJson(writer, value_.fileSize)
        writer.name("hash_type")
        nullableStringAdapter.toJson(writer, value_.hashType)
        writer.name("hash_value")
        nullableStringAdapter.toJson(writer, value_.hashValue)
        writer.name("is_diff")
        nullableStringAdapter.toJson(writer, value_.isDiff)
        writer.name("release_at")
        nullableLongAdapter.toJson(writer, value_.releaseAt)
        writer.name("release_note")
        nullableStringAdapter.toJson(writer, value_.releaseNote)
        writer.name("version_code")
        longAdapter.toJson(writer, value_.versionCode)
        writer.name("version_name")
        nullableStringAdapter.toJson(writer, value_.versionName)
        writer.endObject()
    }
}

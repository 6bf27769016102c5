/*
 * Converts between JSON objects with snake_case keys and PackageInfo through Moshi, using three
 * delegate adapters built from the shared Moshi instance. fromJson matches each key against the
 * options table by index and decodes its value with the matching delegate. Only keys that appeared
 * are applied to a default-constructed PackageInfo, so absent keys keep the class defaults. toJson
 * writes all nine keys back.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [PackageInfo].
 *
 */

class PackageInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PackageInfo?>() {
  /**
   * Key order defines the indices selectName returns and the when branches in fromJson use, so
   * inserting or reordering a key shifts every branch after it.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "download_url",
      "execution_mode",
      "file_size",
      "is_diff",
      "md5",
      "release_at",
      "release_note",
      "version_code",
      "version_name",
    )

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter<String?>(String::class.java, emptySet(), "downloadUrl")

  private val nullableLongAdapter: JsonAdapter<Long?> =
    moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "fileSize")

  /**
   * Non-nullable adapter used only for version_code, which fromJson requires to be non-null when
   * present.
   */
  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter<Long>(
      Long::class.java,
      emptySet(),
      "versionCode",
    )

  /**
   * Capacity 33 is the exact result length: 21 prefix characters, 11 for the class name and 1
   * closing parenthesis.
   */
  override fun toString(): String =
    buildString(33) {
      append("GeneratedJsonAdapter(").append("PackageInfo").append(')')
    }

  /**
   * Each field pairs a holder with a Set flag so an explicit JSON null (flag true, value null)
   * differs from a missing key (flag false); for example {"md5":null} sets md5 to null, while {}
   * leaves its default.
   */
  override fun fromJson(reader: JsonReader): PackageInfo {
    var downloadUrl: String? = null
    var executionMode: String? = null
    var fileSize: Long? = null
    var isDiff: String? = null
    var md5: String? = null
    var releaseAt: String? = null
    var releaseNote: String? = null
    var versionCode: Long? = null
    var versionName: String? = null
    var downloadUrlSet = false
    var executionModeSet = false
    var fileSizeSet = false
    var isDiffSet = false
    var md5Set = false
    var releaseAtSet = false
    var releaseNoteSet = false
    var versionNameSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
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
          isDiff = nullableStringAdapter.fromJson(reader)
          isDiffSet = true
        }

        4 -> {
          md5 = nullableStringAdapter.fromJson(reader)
          md5Set = true
        }

        5 -> {
          releaseAt = nullableStringAdapter.fromJson(reader)
          releaseAtSet = true
        }

        6 -> {
          releaseNote = nullableStringAdapter.fromJson(reader)
          releaseNoteSet = true
        }

        // A null result raises an unexpected-null error naming both field spellings; no Set flag
        // is needed because a non-null versionCode already proves the key was read.
        7 -> {
          versionCode =
            (
              longAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                  "versionCode",
                  "version_code",
                  reader,
                )
            )
        }

        8 -> {
          versionName = nullableStringAdapter.fromJson(reader)
          versionNameSet = true
        }
      }
    }
    reader.endObject()
    // Built with the no-arg constructor and then mutated, so PackageInfo needs that constructor
    // and writable properties.
    val result = PackageInfo()
    if (downloadUrlSet) {
      result.downloadUrl = downloadUrl
    }
    if (executionModeSet) {
      result.executionMode = executionMode
    }
    if (fileSizeSet) {
      result.fileSize = fileSize
    }
    if (isDiffSet) {
      result.isDiff = isDiff
    }
    if (md5Set) {
      result.md5 = md5
    }
    if (releaseAtSet) {
      result.releaseAt = releaseAt
    }
    if (releaseNoteSet) {
      result.releaseNote = releaseNote
    }
    // When version_code was absent, versionCode stays null and the PackageInfo default remains.
    versionCode?.let {
      result.versionCode = it
    }
    if (versionNameSet) {
      result.versionName = versionName
    }
    return result
  }

  override fun toJson(
    writer: JsonWriter,
    value_: PackageInfo?,
  ) {
    @Suppress("NAME_SHADOWING")
    val value_ =
      value_ ?: throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    writer.beginObject()
    writer.name("download_url")
    nullableStringAdapter.toJson(writer, value_.downloadUrl)
    writer.name("execution_mode")
    nullableStringAdapter.toJson(writer, value_.executionMode)
    writer.name("file_size")
    nullableLongAdapter.toJson(writer, value_.fileSize)
    writer.name("is_diff")
    nullableStringAdapter.toJson(writer, value_.isDiff)
    writer.name("md5")
    nullableStringAdapter.toJson(writer, value_.md5)
    writer.name("release_at")
    nullableStringAdapter.toJson(writer, value_.releaseAt)
    writer.name("release_note")
    nullableStringAdapter.toJson(writer, value_.releaseNote)
    writer.name("version_code")
    longAdapter.toJson(writer, value_.versionCode)
    writer.name("version_name")
    nullableStringAdapter.toJson(writer, value_.versionName)
    writer.endObject()
  }
}

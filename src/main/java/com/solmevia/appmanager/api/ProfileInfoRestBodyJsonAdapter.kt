/*
 * Converts ProfileInfoRestBody to and from JSON with Moshi, handing both string fields to one
 * shared nullable String adapter. Reading walks the object's keys, matches each one by its
 * position in a fixed options list, and clears a bit in a mask for every field it finds. When both
 * fields were found, the public constructor is called directly. Otherwise a reflective constructor
 * that takes the mask fills in Kotlin defaults for the missing fields. Writing emits the two keys
 * in a fixed order.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class ProfileInfoRestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileInfoRestBody>() {
  /**
   * The index in this list is what selectName returns: 0 for uri, 1 for version_code, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uri", "version_code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "uri")

  /**
   * Holds the constructor after its first lookup; volatile, so other threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileInfoRestBody>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProfileInfoRestBody").append(')') }

  override fun fromJson(reader: JsonReader): ProfileInfoRestBody {
    var uri: String? = null
    var versionCode: String? = null
    // Every bit starts set, and a cleared bit marks a field that was read. With both keys present,
    // bits 0 and 1 are cleared, which gives 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so the field keeps null rather than taking
          // its default.
          uri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          versionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when both keys were seen, so no defaults are needed.
    if (mask0 == 0xfffffffc.toInt()) {
      return ProfileInfoRestBody(
        uri = uri,
        versionCode = versionCode
      )
    } else {
      // The defaults constructor takes the fields, the mask and a marker, and each set bit tells
      // it to use that parameter's default. For example, if only uri is present the mask is
      // 0xfffffffd, so versionCode takes its default.
      val localConstructor: Constructor<ProfileInfoRestBody> = this.constructorRef ?:
          ProfileInfoRestBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
        uri,
        versionCode,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProfileInfoRestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value_.uri)
    writer.name("version_code")
    nullableStringAdapter.toJson(writer, value_.versionCode)
    writer.endObject()
  }
}

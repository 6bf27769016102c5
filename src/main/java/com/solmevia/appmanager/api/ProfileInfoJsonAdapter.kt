/*
 * Moshi adapter that converts ProfileInfo to and from JSON, all six properties through one
 * nullable String adapter. fromJson clears one mask bit per recognised key. If all six arrived it
 * uses the primary constructor. Otherwise it calls the Kotlin defaults constructor with the mask
 * so missing properties keep their null defaults. That constructor is found by reflection on first
 * need and cached. toJson writes every key in options order, emitting nulls rather than omitting
 * keys.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ProfileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileInfo>() {

    /**
     * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
     * may each look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<ProfileInfo>? = null

    /**
     * This order fixes the index selectName returns for each key and so its when branch and mask
     * bit; keep both in step when adding fields.
     */
    private val options = JsonReader.Options.of(
        "id", "version_code", "uri", "file_url", "hash_type", "hash_value"
    )

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "id")

    @Suppress("unused")
    override fun toString(): String = "GeneratedJsonAdapter(ProfileInfo)"

    override fun fromJson(reader: JsonReader): ProfileInfo {
        var id: String? = null
        var versionCode: String? = null
        var uri: String? = null
        var fileUrl: String? = null
        var hashType: String? = null
        var hashValue: String? = null
        // All bits start set; indices 0 to 5 clear bits 1, 2, 4, 8, 16 and 32 respectively.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    uri = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    fileUrl = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    hashType = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    hashValue = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // -64 means bits 0 to 5 are all cleared, so every key appeared; e.g. missing only
        // hash_value leaves bit 5 set, the mask is -32, and the defaults path runs.
        return if (mask == -64) {
            ProfileInfo(id, versionCode, uri, fileUrl, hashType, hashValue)
        } else {
            // Synthetic defaults constructor, looked up once and cached
            val localConstructor: Constructor<ProfileInfo> = this.constructorRef
                ?: ProfileInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each set bit in mask makes the defaults constructor substitute that parameter's
            // default (null), so a present key with JSON null and an absent key both end up null;
            // the final null fills the marker slot.
            localConstructor.newInstance(
                id, versionCode, uri, fileUrl, hashType, hashValue, mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProfileInfo?) {
        // A null ProfileInfo throws here; callers needing nullable writes must use nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("version_code")
        stringAdapter.toJson(writer, value.versionCode)
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.name("file_url")
        stringAdapter.toJson(writer, value.fileUrl)
        writer.name("hash_type")
        stringAdapter.toJson(writer, value.hashType)
        writer.name("hash_value")
        stringAdapter.toJson(writer, value.hashValue)
        writer.endObject()
    }
}

/*
 * Moshi adapter for GetProfileInfo that hands the nested profile object to the adapter Moshi
 * supplies for ProfileInfo. The only property has no default, so fromJson always calls the
 * constructor directly, and a missing profile key leaves it null.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class GetProfileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GetProfileInfo>() {

    private val options = JsonReader.Options.of("profile")

    private val profileInfoAdapter = moshi.adapter<ProfileInfo?>(ProfileInfo::class.java, emptySet(), "profile")

    override fun toString(): String = "GeneratedJsonAdapter(GetProfileInfo)"

    override fun fromJson(reader: JsonReader): GetProfileInfo {
        var profile: ProfileInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values, so extra response fields do not
            // break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> profile = profileInfoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GetProfileInfo(profile)
    }

    override fun toJson(writer: JsonWriter, value: GetProfileInfo?) {
        // Passing a null wrapper throws; wrap with nullSafe() when null must be written.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("profile")
        profileInfoAdapter.toJson(writer, value.profile)
        writer.endObject()
    }
}

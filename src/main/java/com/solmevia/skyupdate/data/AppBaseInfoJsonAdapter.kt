/*
 * Converts AppBaseInfo to and from JSON with Moshi's streaming reader and writer, handing each
 * property to a child adapter that is obtained from the Moshi instance at construction. fromJson
 * matches each name against a fixed options table, keeps the values in locals with a flag for each
 * nullable property, then builds a fresh AppBaseInfo and copies over only what was present. toJson
 * writes the twelve JSON names in alphabetical order. The options table, the when indices in
 * fromJson and the @Json names on the class must stay in step.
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
class AppBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppBaseInfo>() {
    /**
     * Order matters here: selectName returns the index into this list, and the when branches in
     * fromJson match on it (apk is 0, uri is 11).
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("apk", "category", "channel", "channel_report_info", "icon_url", "id",
                "name", "res", "score", "slogan", "soft_type", "uri")

    /**
     * One adapter is reused for both apk and res.
     */
    private val nullablePackageInfoAdapter: JsonAdapter<PackageInfo?> =
            moshi.adapter(PackageInfo::class.java, emptySet(), "apk")

    private val nullableCategoryAdapter: JsonAdapter<Category?> =
            moshi.adapter(Category::class.java, emptySet(), "category")

    /**
     * This adapter is shared by all seven String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "channel")

    private val nullableChannelReportInfoAdapter: JsonAdapter<ChannelReportInfo?> =
            moshi.adapter(ChannelReportInfo::class.java, emptySet(), "channelReportInfo")

    /**
     * A JSON null for score is rejected with an exception rather than stored.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "score")

    /**
     * Capacity 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for the class name and 1
     * for ')'.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AppBaseInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AppBaseInfo {
        // This fails if the next token is not an object, so a top-level array or null cannot be
        // read here.
        reader.beginObject()
        var apk: PackageInfo? = null
        var category: Category? = null
        var channel: String? = null
        var channelReportInfo: ChannelReportInfo? = null
        var iconUrl: String? = null
        var id: String? = null
        var name: String? = null
        var res: PackageInfo? = null
        var score: Long? = null
        var slogan: String? = null
        var softType: String? = null
        var uri: String? = null
        // The flags separate an absent name from one present as null: an explicit null still
        // overwrites the property, while an absent name keeps the class default.
        var apkSet = false
        var categorySet = false
        var channelSet = false
        var channelReportInfoSet = false
        var iconUrlSet = false
        var idSet = false
        var nameSet = false
        var resSet = false
        var sloganSet = false
        var softTypeSet = false
        var uriSet = false
        while (reader.hasNext()) {
            // If a name appears twice, the later value replaces the earlier one in the local.
            when (reader.selectName(options)) {
                0 -> {
                    apk = nullablePackageInfoAdapter.fromJson(reader)
                    apkSet = true
                }

                1 -> {
                    category = nullableCategoryAdapter.fromJson(reader)
                    categorySet = true
                }

                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }

                3 -> {
                    channelReportInfo = nullableChannelReportInfoAdapter.fromJson(reader)
                    channelReportInfoSet = true
                }

                4 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    iconUrlSet = true
                }

                5 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }

                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }

                7 -> {
                    res = nullablePackageInfoAdapter.fromJson(reader)
                    resSet = true
                }

                // Score has no flag because it can never be stored as null; the exception carries
                // the property name, the JSON name and the reader path.
                8 -> score =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
                            reader)

                9 -> {
                    slogan = nullableStringAdapter.fromJson(reader)
                    sloganSet = true
                }

                10 -> {
                    softType = nullableStringAdapter.fromJson(reader)
                    softTypeSet = true
                }

                11 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    uriSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are skipped together with their values, so extra server fields
                    // neither fail parsing nor reach the model.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a malformed object throws before any
        // instance is returned.
        return AppBaseInfo().apply {
            if (apkSet) {
                this.apk = apk
            }
            if (categorySet) {
                this.category = category
            }
            if (channelSet) {
                this.channel = channel
            }
            if (channelReportInfoSet) {
                this.channelReportInfo = channelReportInfo
            }
            if (iconUrlSet) {
                this.iconUrl = iconUrl
            }
            if (idSet) {
                this.id = id
            }
            if (nameSet) {
                this.name = name
            }
            if (resSet) {
                this.res = res
            }
            // A null local can only mean score was absent, so it keeps 0; for example {"id":"a"}
            // gives score 0 and id "a".
            if (score != null) {
                this.score = score
            }
            if (sloganSet) {
                this.slogan = slogan
            }
            if (softTypeSet) {
                this.softType = softType
            }
            if (uriSet) {
                this.uri = uri
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: AppBaseInfo?) {
        // Nulls are not accepted here; the message points to nullSafe() for writing nullable
        // values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is passed to the writer, and whether null ones appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("apk")
        nullablePackageInfoAdapter.toJson(writer, value.apk)
        writer.name("category")
        nullableCategoryAdapter.toJson(writer, value.category)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("channel_report_info")
        nullableChannelReportInfoAdapter.toJson(writer, value.channelReportInfo)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("res")
        nullablePackageInfoAdapter.toJson(writer, value.res)
        writer.name("score")
        longAdapter.toJson(writer, value.score)
        writer.name("slogan")
        nullableStringAdapter.toJson(writer, value.slogan)
        writer.name("soft_type")
        nullableStringAdapter.toJson(writer, value.softType)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }
}

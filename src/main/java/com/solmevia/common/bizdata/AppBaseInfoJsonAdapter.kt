/*
 * Reads and writes AppBaseInfo as a JSON object. fromJson walks the object once, maps each key by
 * index into a local, and records which keys appeared; it then builds a new AppBaseInfo and
 * overwrites only the properties whose keys were present. toJson emits all twelve keys in the same
 * alphabetical order, delegating nested package, category and report objects to adapters obtained
 * from the shared Moshi instance.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppBaseInfo>() {
    /**
     * Names are alphabetical and their positions are the branch numbers in fromJson, e.g. "res" at
     * index 7; adding a field means inserting its name and renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apk",
            "category",
            "channel",
            "channel_report_info",
            "icon_url",
            "id",
            "name",
            "res",
            "score",
            "slogan",
            "soft_type",
            "uri")

    /**
     * Shared by apk and res, since both hold PackageInfo; likewise the string adapter below serves
     * all seven String properties.
     */
    private val nullablePackageInfoAdapter: JsonAdapter<PackageInfo?> = moshi.adapter(PackageInfo::class.java,
            emptySet(), "apk")

    private val nullableCategoryAdapter: JsonAdapter<Category?> = moshi.adapter(Category::class.java,
            emptySet(), "category")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "channel")

    private val nullableChannelReportInfoAdapter: JsonAdapter<ChannelReportInfo?> =
            moshi.adapter(ChannelReportInfo::class.java, emptySet(), "channelReportInfo")

    /**
     * score is the only property read through a non-nullable primitive adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "score")

    override fun toString(): String = "GeneratedJsonAdapter(AppBaseInfo)"

    override fun fromJson(reader: JsonReader): AppBaseInfo {
        var apk: PackageInfo? = null
        var category: Category? = null
        var channel: String? = null
        var channelReportInfo: ChannelReportInfo? = null
        var iconUrl: String? = null
        var id: String? = null
        var name: String? = null
        var res: PackageInfo? = null
        // score is held as Long? so null means the key never appeared, replacing a _set flag for
        // this field.
        var score: Long? = null
        var slogan: String? = null
        var softType: String? = null
        var uri: String? = null
        // Each flag marks that its key was present, even with a JSON null, so an explicit null
        // overwrites the property while a missing key leaves the constructor default.
        var apk_set = 0
        var category_set = 0
        var channel_set = 0
        var channelReportInfo_set = 0
        var iconUrl_set = 0
        var id_set = 0
        var name_set = 0
        var res_set = 0
        var slogan_set = 0
        var softType_set = 0
        var uri_set = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matched name or -1, in which case the name is
            // still unread and must be skipped along with its value.
            when (reader.selectName(options)) {
                0 -> {
                    apk = nullablePackageInfoAdapter.fromJson(reader)
                    apk_set = 1
                }
                1 -> {
                    category = nullableCategoryAdapter.fromJson(reader)
                    category_set = 1
                }
                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channel_set = 1
                }
                3 -> {
                    channelReportInfo = nullableChannelReportInfoAdapter.fromJson(reader)
                    channelReportInfo_set = 1
                }
                4 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    iconUrl_set = 1
                }
                5 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_set = 1
                }
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = 1
                }
                7 -> {
                    res = nullablePackageInfoAdapter.fromJson(reader)
                    res_set = 1
                }
                // An explicit "score": null throws a JsonDataException naming both the property
                // and the JSON key, rather than keeping the default 0.
                8 -> score = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("score", "score", reader)
                9 -> {
                    slogan = nullableStringAdapter.fromJson(reader)
                    slogan_set = 1
                }
                10 -> {
                    softType = nullableStringAdapter.fromJson(reader)
                    softType_set = 1
                }
                11 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    uri_set = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after the whole JSON object is read, so a malformed stream
        // throws before any AppBaseInfo is created.
        return AppBaseInfo().apply {
            if (apk_set != 0) { this.apk = apk }
            if (category_set != 0) { this.category = category }
            if (channel_set != 0) { this.channel = channel }
            if (channelReportInfo_set != 0) { this.channelReportInfo = channelReportInfo }
            if (iconUrl_set != 0) { this.iconUrl = iconUrl }
            if (id_set != 0) { this.id = id }
            if (name_set != 0) { this.name = name }
            if (res_set != 0) { this.res = res }
            // For example, JSON without a score key leaves score at 0, while "score": 85 sets 85.
            this.score = score ?: this.score
            if (slogan_set != 0) { this.slogan = slogan }
            if (softType_set != 0) { this.softType = softType }
            if (uri_set != 0) { this.uri = uri }
        }
    }

    /**
     * A null AppBaseInfo is rejected; callers needing nullable output wrap this adapter with
     * nullSafe(). Null properties are still written through their nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value_: AppBaseInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apk")
        nullablePackageInfoAdapter.toJson(writer, value_.apk)
        writer.name("category")
        nullableCategoryAdapter.toJson(writer, value_.category)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("channel_report_info")
        nullableChannelReportInfoAdapter.toJson(writer, value_.channelReportInfo)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("res")
        nullablePackageInfoAdapter.toJson(writer, value_.res)
        writer.name("score")
        longAdapter.toJson(writer, value_.score)
        writer.name("slogan")
        nullableStringAdapter.toJson(writer, value_.slogan)
        writer.name("soft_type")
        nullableStringAdapter.toJson(writer, value_.softType)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}

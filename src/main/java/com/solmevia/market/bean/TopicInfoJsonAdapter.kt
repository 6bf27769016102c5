/*
 * Converts TopicInfo to and from JSON objects through Moshi's streaming reader and writer.
 * Construction gets three child adapters from the given Moshi: one for the app list, one boxed
 * Long adapter for create_at, and one string adapter shared by the other five fields. fromJson
 * matches names against an eight-entry option table and keeps each value with a presence flag.
 * Only present keys then overwrite the defaults of a new TopicInfo. toJson writes all eight keys
 * in a fixed order and rejects a null top-level value.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TopicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TopicInfo>() {

    /**
     * selectName returns indexes in this order, for example 2 for create_at and 7 for type. The
     * when branches in fromJson depend on this order, so the names cannot be reordered on their
     * own.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("app_list", "background_url", "create_at", "desc", "id", "slogan",
                "title", "type")

    private val nullableListOfAppInfoAdapter: JsonAdapter<List<AppInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppInfo::class.java), emptySet(),
                "appList")

    /**
     * This one instance also handles desc, id, slogan, title and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundUrl")

    /**
     * javaObjectType asks for the boxed Long class, which matches the nullable Long? field.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "createAt")

    /**
     * The capacity of 31 is the exact length: a 21-character prefix, 9 characters for TopicInfo
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("TopicInfo").append(')') }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): TopicInfo {
        reader.beginObject()
        var appListValue: List<AppInfo>? = null
        var appListSet = false
        var backgroundUrlValue: String? = null
        var backgroundUrlSet = false
        var createAtValue: Long? = null
        var createAtSet = false
        var descValue: String? = null
        var descSet = false
        var idValue: String? = null
        var idSet = false
        var sloganValue: String? = null
        var sloganSet = false
        var titleValue: String? = null
        var titleSet = false
        var typeValue: String? = null
        var typeSet = false
        while (reader.hasNext()) {
            // If a key repeats, its last occurrence wins, because each branch simply overwrites
            // the held value.
            when (reader.selectName(options)) {
                0 -> {
                    appListValue = nullableListOfAppInfoAdapter.fromJson(reader)
                    appListSet = true
                }
                1 -> {
                    backgroundUrlValue = nullableStringAdapter.fromJson(reader)
                    backgroundUrlSet = true
                }
                2 -> {
                    createAtValue = nullableLongAdapter.fromJson(reader)
                    createAtSet = true
                }
                3 -> {
                    descValue = nullableStringAdapter.fromJson(reader)
                    descSet = true
                }
                4 -> {
                    idValue = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                5 -> {
                    sloganValue = nullableStringAdapter.fromJson(reader)
                    sloganSet = true
                }
                6 -> {
                    titleValue = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                7 -> {
                    typeValue = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = TopicInfo()
        if (appListSet) {
            result.appList = appListValue
        }
        if (backgroundUrlSet) {
            result.backgroundUrl = backgroundUrlValue
        }
        // The flag matters here. Without it, an absent create_at would replace the default 0 with
        // the null initial value. As traced: {"create_at": null} gives null, {} keeps 0, and
        // {"create_at": 5} gives 5.
        if (createAtSet) {
            result.createAt = createAtValue
        }
        if (descSet) {
            result.desc = descValue
        }
        if (idSet) {
            result.id = idValue
        }
        if (sloganSet) {
            result.slogan = sloganValue
        }
        if (titleSet) {
            result.title = titleValue
        }
        if (typeSet) {
            result.type = typeValue
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: TopicInfo?) {
        // Only non-null objects are accepted; callers that need null support wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_list")
        nullableListOfAppInfoAdapter.toJson(writer, value.appList)
        writer.name("background_url")
        nullableStringAdapter.toJson(writer, value.backgroundUrl)
        writer.name("create_at")
        // A TopicInfo that never received a create_at still holds 0, so writing it outputs 0 for
        // this key.
        nullableLongAdapter.toJson(writer, value.createAt)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("slogan")
        nullableStringAdapter.toJson(writer, value.slogan)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}

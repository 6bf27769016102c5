/*
 * Converts TopicDetail to and from JSON objects through Moshi's streaming reader and writer.
 * Construction asks the given Moshi for two child adapters, one for the app list and one shared by
 * all five string fields. fromJson matches each name against a fixed option table, holds each
 * value alongside a flag marking that its key appeared, and then copies only the flagged values
 * into a new TopicDetail. toJson writes the six keys in a fixed order and rejects a null top-level
 * value.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TopicDetailJsonAdapter(moshi: Moshi) : JsonAdapter<TopicDetail>() {
    /**
     * selectName returns indexes in this order, so the names must stay aligned with the when
     * branches in fromJson. Reordering a name would send its value into the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("app_list", "background_url", "desc", "id", "slogan", "title")

    private val nullableListOfAppInfoAdapter: JsonAdapter<List<AppInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppInfo::class.java), emptySet(),
                "appList")

    /**
     * This one instance also reads and writes desc, id, slogan and title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundUrl")

    /**
     * The capacity of 33 is the exact length: a 21-character prefix, 11 characters for TopicDetail
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("TopicDetail").append(')') }

    override fun fromJson(reader: JsonReader): TopicDetail {
        reader.beginObject()
        var appListValue: List<AppInfo>? = null
        var appListSet = false
        var backgroundUrlValue: String? = null
        var backgroundUrlSet = false
        var descValue: String? = null
        var descSet = false
        var idValue: String? = null
        var idSet = false
        var sloganValue: String? = null
        var sloganSet = false
        var titleValue: String? = null
        var titleSet = false
        while (reader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one and its flag stays true.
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
                    descValue = nullableStringAdapter.fromJson(reader)
                    descSet = true
                }
                3 -> {
                    idValue = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                4 -> {
                    sloganValue = nullableStringAdapter.fromJson(reader)
                    sloganSet = true
                }
                5 -> {
                    titleValue = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = TopicDetail()
        // A key given as JSON null still sets its flag, so the field is assigned null explicitly.
        // An absent key keeps the constructor default, which is also null here.
        if (appListSet) {
            result.appList = appListValue
        }
        if (backgroundUrlSet) {
            result.backgroundUrl = backgroundUrlValue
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
        return result
    }

    override fun toJson(writer: JsonWriter, value: TopicDetail?) {
        if (value == null) {
            // Only non-null objects are handled here; callers that need null support wrap this
            // adapter with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_list")
        nullableListOfAppInfoAdapter.toJson(writer, value.appList)
        writer.name("background_url")
        nullableStringAdapter.toJson(writer, value.backgroundUrl)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("slogan")
        nullableStringAdapter.toJson(writer, value.slogan)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}

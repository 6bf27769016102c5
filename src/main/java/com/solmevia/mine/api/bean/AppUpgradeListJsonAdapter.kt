/*
 * A Moshi JsonAdapter for AppUpgradeList that reads and writes its one field, app_list, and hands
 * the list itself to Moshi's adapter for List<AppInfo>.
 */
package com.solmevia.mine.api.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppUpgradeListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppUpgradeList>() {
    /**
     * selectName returns 0 for app_list and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_list")

    private val nullableListOfAppInfoAdapter: JsonAdapter<List<AppInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppInfo::class.java), emptySet(),
            "appList")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppUpgradeList").append(')')
    }

    override fun fromJson(reader: JsonReader): AppUpgradeList {
        reader.beginObject()
        var appList: List<AppInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If app_list appears twice, the later value wins.
                0 -> appList = nullableListOfAppInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without app_list yields an AppUpgradeList whose appList is null.
        return AppUpgradeList().apply { this.appList = appList }
    }

    override fun toJson(writer: JsonWriter, value_: AppUpgradeList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The app_list name is written even when appList is null.
        writer.name("app_list")
        nullableListOfAppInfoAdapter.toJson(writer, value_.appList)
        writer.endObject()
    }
}

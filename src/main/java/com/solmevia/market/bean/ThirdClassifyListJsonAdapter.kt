package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts ThirdClassifyList to and from JSON with Moshi, reading app_list as an AppInfo list and
 * end_flag as a nullable string. Both delegate adapters are fetched once at construction. fromJson
 * reads keys in any order and applies only the ones present to a new ThirdClassifyList, and toJson
 * always writes both keys.
 */
class ThirdClassifyListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ThirdClassifyList>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "app_list",
        "end_flag"
    )

    private val nullableListOfAppInfoAdapter: JsonAdapter<List<AppInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            AppInfo::class.java
        ),
        emptySet(), "appList"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "endFlag"
    )

    /**
     * The capacity 39 equals the length of the finished text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ThirdClassifyList").append(')')
    }

    override fun fromJson(reader: JsonReader): ThirdClassifyList {
        reader.beginObject()
        var appList: List<AppInfo>? = null
        var appListSet = false
        var endFlag: String? = null
        // The flag matters because endFlag defaults to "": JSON without end_flag leaves it as "",
        // while "end_flag": null sets it to null.
        var endFlagSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than app_list and end_flag are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appList = nullableListOfAppInfoAdapter.fromJson(reader)
                    appListSet = true
                }
                1 -> {
                    endFlag = nullableStringAdapter.fromJson(reader)
                    endFlagSet = true
                }
            }
        }
        reader.endObject()
        return ThirdClassifyList().apply {
            if (appListSet) {
                this.appList = appList
            }
            if (endFlagSet) {
                this.endFlag = endFlag
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ThirdClassifyList?) {
        if (value == null) {
            // A null ThirdClassifyList is refused, so nullable values need the adapter wrapped
            // with nullSafe().
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("app_list")
        nullableListOfAppInfoAdapter.toJson(writer, value.appList)
        writer.name("end_flag")
        // A null endFlag is left out of the output unless the writer has serializeNulls enabled.
        nullableStringAdapter.toJson(writer, value.endFlag)
        writer.endObject()
    }
}

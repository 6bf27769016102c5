package com.solmevia.market.bean

import com.solmevia.common.bizdata.CategoryListInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts MainClassifyList to and from JSON with Moshi through one list adapter for the "list"
 * key, which is fetched once at construction. Unknown keys are skipped, and toJson refuses a null
 * value, so nullable values need nullSafe().
 */
class MainClassifyListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainClassifyList>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "list"
    )

    private val nullableListOfCategoryListInfoAdapter: JsonAdapter<List<CategoryListInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CategoryListInfo::class.java
            ),
            emptySet(), "list"
        )

    /**
     * The capacity 38 equals the length of the finished text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MainClassifyList").append(')')
    }

    override fun fromJson(reader: JsonReader): MainClassifyList {
        reader.beginObject()
        var list: List<CategoryListInfo>? = null
        // listSet is true even when the JSON holds "list": null, so an explicit null overwrites
        // the property while a missing key leaves it at its default.
        var listSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "list" appears twice, the second value replaces the first.
                    list = nullableListOfCategoryListInfoAdapter.fromJson(reader)
                    listSet = true
                }
            }
        }
        reader.endObject()
        return MainClassifyList().apply {
            if (listSet) {
                this.list = list
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: MainClassifyList?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("list")
        // A null list is written only if the writer has serializeNulls enabled.
        nullableListOfCategoryListInfoAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}

package com.solmevia.market.bean

import com.solmevia.common.bizdata.CategoryListInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts DiscoveryPageInfo to and from JSON with Moshi, mapping card_list to a TopicInfo list
 * and category_list to a CategoryListInfo list. Both list adapters are fetched once from the Moshi
 * instance at construction. fromJson reads keys in any order and copies only the ones it saw onto
 * a new DiscoveryPageInfo, and toJson always writes both keys.
 */
class DiscoveryPageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryPageInfo>() {
    /**
     * selectName returns 0 for card_list and 1 for category_list, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "card_list",
        "category_list"
    )

    private val nullableListOfTopicInfoAdapter: JsonAdapter<List<TopicInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            TopicInfo::class.java
        ),
        emptySet(), "cardList"
    )

    private val nullableListOfCategoryListInfoAdapter: JsonAdapter<List<CategoryListInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CategoryListInfo::class.java
            ),
            emptySet(), "categoryList"
        )

    /**
     * The capacity 39 equals the length of the finished text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DiscoveryPageInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DiscoveryPageInfo {
        reader.beginObject()
        var cardList: List<TopicInfo>? = null
        // The Set flags separate a missing key from an explicit null: a missing key leaves the
        // property at its constructor default, while "card_list": null sets it to null.
        var cardListSet = false
        var categoryList: List<CategoryListInfo>? = null
        var categoryListSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardList = nullableListOfTopicInfoAdapter.fromJson(reader)
                    cardListSet = true
                }
                1 -> {
                    categoryList = nullableListOfCategoryListInfoAdapter.fromJson(reader)
                    categoryListSet = true
                }
            }
        }
        reader.endObject()
        return DiscoveryPageInfo().apply {
            if (cardListSet) {
                this.cardList = cardList
            }
            if (categoryListSet) {
                this.categoryList = categoryList
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: DiscoveryPageInfo?) {
        if (value == null) {
            // A null DiscoveryPageInfo is refused, so nullable values need the adapter wrapped
            // with nullSafe().
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("card_list")
        // A null list is left out of the output unless the writer has serializeNulls enabled.
        nullableListOfTopicInfoAdapter.toJson(writer, value.cardList)
        writer.name("category_list")
        nullableListOfCategoryListInfoAdapter.toJson(writer, value.categoryList)
        writer.endObject()
    }
}

/*
 * Holds discovery page cards and categories, which Moshi serializes under the card_list and
 * category_list keys named in the @Json annotations.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.CategoryListInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class DiscoveryPageInfo : Serializable {

    @Json(name = "card_list")
    var cardList: List<TopicInfo>? = null

    @Json(name = "category_list")
    var categoryList: List<CategoryListInfo>? = null
}

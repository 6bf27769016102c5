/*
 * Moshi-mapped, serializable page of topic cards, with end_flag kept as a string that defaults to
 * empty.
 */
package com.solmevia.market.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AllTopicList : Serializable {
    @Json(name = "end_flag")

    var endFlag: String? = ""

    @Json(name = "card_list")

    var cardList: List<TopicInfo>? = null
}

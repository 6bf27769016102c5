/*
 * Holds topic data mapped from JSON keys by Moshi; every property is nullable and starts as null,
 * so keys missing from the input stay null.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 专题详情页
 */
@JsonClass(generateAdapter = true)
class TopicDetail : Serializable {
    @Json(name = "app_list")
    var appList: List<AppInfo>? = null

    @Json(name = "background_url")
    var backgroundUrl: String? = null

    var desc: String? = null

    var id: String? = null

    var slogan: String? = null

    var title: String? = null
}

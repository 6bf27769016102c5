/*
 * Holds a topic record mapped from JSON by Moshi, with a creation time and a type string alongside
 * the topic fields.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class TopicInfo : Serializable {

    @Json(name = "app_list")
    var appList: List<AppInfo>? = null

    @Json(name = "background_url")
    var backgroundUrl: String? = null

    /**
     * Starts at 0 rather than null, so only an explicit JSON null makes it null.
     */
    @Json(name = "create_at")
    var createAt: Long? = 0

    var desc: String? = null

    var id: String? = null

    var slogan: String? = null

    var title: String? = null

    // 类型为 "6" 时是列表样式
    var type: String? = null

    /**
     * The literal comes first, so a null type gives false.
     */
    fun isListType(): Boolean {
        return "6" == type
    }
}

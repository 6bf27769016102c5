/*
 * A mutable, serializable model of one app entry read from JSON, where @Json maps the snake_case
 * JSON names onto the properties.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppBaseInfo : Serializable {
    var channel: String? = null

    @Json(name = "icon_url")
    var iconUrl: String? = null
    var id: String? = null
    var name: String? = null
    /**
     * Score is non-null and defaults to 0, and the adapter leaves it at 0 when the score name is
     * absent.
     */
    var score: Long = 0L
    var slogan: String? = null

    @Json(name = "soft_type")
    var softType: String? = null
    var uri: String? = null
    var apk: PackageInfo? = null
    var res: PackageInfo? = null
    var category: Category? = null

    @Json(name = "channel_report_info")
    var channelReportInfo: ChannelReportInfo? = null

    /**
     * Prints every property, and nested objects are shown through their own toString.
     */
    override fun toString(): String {
        return "AppBaseInfo(channel=$channel, iconUrl=$iconUrl, id=$id, name=$name, score=$score," +
            " slogan=$slogan, softType=$softType, uri=$uri, apk=$apk, res=$res," +
            " category=$category, channelReportInfo=$channelReportInfo)"
    }
}

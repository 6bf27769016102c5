/*
 * Describes an app entry, with id, name, slogan, score, resource and apk package info, jump uri,
 * channel, category, icon and report data, as a Serializable Moshi model; only icon_url, soft_type
 * and channel_report_info use JSON keys that differ from the property names.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppBaseInfo : Serializable {
    /**
     * 应用ID
     */
    var id: String? = null

    /**
     * 应用名称
     */
    var name: String? = null

    /**
     * slogan
     */
    var slogan: String? = null

    /**
     * 分数
     */
    var score: Long = 0L

    /**
     * 资源信息
     */
    var res: PackageInfo? = null

    /**
     * apk信息
     */
    var apk: PackageInfo? = null

    /**
     * 跳转uri
     */
    var uri: String? = null

    /**
     * 渠道
     */
    var channel: String? = null

    /**
     * 应用分类
     */
    var category: Category? = null

    /**
     * icon地址
     */
    @Json(name = "icon_url")
    var iconUrl: String? = null

    @Json(name = "soft_type")
    var softType: String? = null

    @Json(name = "channel_report_info")
    var channelReportInfo:ChannelReportInfo? = null

    /**
     * Leaves out channelReportInfo, so logs show no report data.
     */
    override fun toString(): String {
        return "AppBaseInfo(channel=$channel, iconUrl=$iconUrl, id=$id, name=$name, score=$score, slogan=$slogan, softType=$softType, uri=$uri, apk=$apk, res=$res, category=$category)"
    }


}

/*
 * Describes a full app detail record, wrapping the base app info with description, display type,
 * banner, comment data, download and comment counts, permission and image lists, age grade, score
 * distribution, author and privacy link as a Serializable Moshi model. suitableAge is read from
 * the age_grade key. Counts are nullable Long, so an absent key stays null rather than becoming 0.
 */
package com.solmevia.common.bizdata

import com.solmevia.common.bean.CommentInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 应用信息
 */
@JsonClass(generateAdapter = true)
class AppInfo:Serializable{

    /**
     * 应用基础信息
     */
    @Json(name = "base_app")
    var baseApp:AppBaseInfo?=null

    /**
     * 应用描述
     */
    var desc:String?=null

    /**
     * 展示类型
     */
    @Json(name = "show_type")
    var showType:String?=null

    /**
     * banner图片信息
     */
    @Json(name = "banner_url")
    var bannerUrl: String? = null

    /**
     * 评论信息
     */
    var comment:CommentInfo?=null

    /**
     * 最新评论信息
     */
    @Json(name = "latest_comment")
    var latestComment:CommentInfo?=null

    /**
     * 下载次数
     */
    @Json(name = "download_count")
    var downloadCount:Long?=null

    /**
     * 权限列表
     */
    @Json(name = "permission_list")
    var permissionList:List<String>?=null

    /**
     * 应用图片列表
     */
    @Json(name = "image_url_list")
    var imageUrlList:List<String>?=null

    /**
     * 适用年龄
     */
    @Json(name = "age_grade")
    var suitableAge:String?=null

    /**
     * 评论数量
     */
    @Json(name = "comment_count")
    var commentCount:Long?=null

    /**
     * 评分分布
     */
    @Json(name = "score_distribute_map")
    var scoreDistributeMap:Map<String,Float>?=null

    /**
     * 开发者名称
     */
    @Json(name = "author_name")
    var authorName:String?=null

    @Json(name = "privacy_agreement_url")
    var privacyAgreementUrl:String?=null

    /**
     * Prints only the first five properties; latest comment, counts, lists, the score map and
     * author are left out of logs.
     */
    override fun toString(): String {
        return "AppInfo(baseApp=$baseApp, desc=$desc, showType=$showType, bannerUrl=$bannerUrl, comment=$comment)"
    }
}

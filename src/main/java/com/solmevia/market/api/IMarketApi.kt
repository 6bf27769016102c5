/*
 * Declares the Retrofit service for the app store backend. Every call is a suspend POST whose JSON
 * reply is wrapped in BaseResponse, covering categories, the discover page, topic cards and topic
 * detail, the apps of a category, app detail, the app wall, and comments. Callers supply request
 * fields as a string-keyed map, which Retrofit serializes as the request body. Only the
 * discover-page call sends no body.
 */
package com.solmevia.market.api

import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.net.CommonBody
import com.solmevia.market.bean.AllTopicList
import com.solmevia.market.bean.AppWallList
import com.solmevia.market.bean.CommentList
import com.solmevia.market.bean.DiscoveryPageInfo
import com.solmevia.market.bean.MainClassifyList
import com.solmevia.market.bean.ThirdClassifyList
import com.solmevia.market.bean.TopicDetail
import retrofit2.http.Body
import retrofit2.http.POST

interface IMarketApi {

    /**
     * 获得分类列表
     */
    @POST("api/v1/{did}/polaris/b4/appstore/category/list")
    suspend fun getAllCategory(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<MainClassifyList>

    /**
     * 获得发现页面的信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/page/discover/detail")
    suspend fun getDiscoveryPageInfo(): BaseResponse<DiscoveryPageInfo>

    /**
     * 获得首页所有专题的信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/topic/card/list")
    suspend fun getAllTopicList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AllTopicList>

    /**
     * 获得某个专题的信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/topic/detail")
    suspend fun getSpecialTopicList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<TopicDetail>

    /**
     * 获得某个分类拥有的三级分类
     */
    @POST("api/v1/{did}/polaris/b4/appstore/category/app/list")
    suspend fun getThirdClassifyList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ThirdClassifyList>

    /**
     * 获得应用详情
     */
    @POST("api/v1/{did}/polaris/b4/appstore/app/detail")
    @CommonBody(false)
    suspend fun getAppDetailInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AppInfo>

    /**
     * 获得应用墙详细的信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/page/wall/detail")
    suspend fun getAppWallInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AppWallList>

    /**
     * 获得评论列表
     */
    @POST("api/v1/{did}/polaris/b4/appstore/comment/list")
    suspend fun getCommentList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<CommentList>

    /**
     * 提交新评论
     */
    @POST("api/v1/{did}/polaris/b4/appstore/comment/submit")
    suspend fun submitComment(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<Any>
}

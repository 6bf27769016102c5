package com.solmevia.appmanager.api

import com.solmevia.appmanager.search.bean.AppUpgradeList
import com.solmevia.appmanager.search.bean.UpgradeInfoRestBody
import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.bizdata.SearchContent
import com.solmevia.common.bizdata.SearchRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @ClassName: IAppManagerApi
 * @Description: 应用详情及搜索相关Api
 */

interface IAppManagerApi {

    /**
     * 搜索
     */
    @POST("api/v1/{did}/polaris/b4/appstore/search")
    suspend fun getSearchInfo(@Body request: SearchRequest): BaseResponse<SearchContent>

    /**
     * 获取应用详情基础信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/app/base")
    suspend fun getAppBaseInfo(@Body body: GetAppBaseInfoRequest): BaseResponse<AppBaseInfo>

    /**
     * 获取应用下载信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/profile/detail")
    suspend fun getProfileInfo(@Body body: ProfileInfoRestBody): BaseResponse<GetProfileInfo>

    /**
     * 获取更新信息
     */
    @POST("api/v1/{did}/polaris/b4/appstore/app/list/check_for_update")
    suspend fun getUpgradeInfo(@Body body: UpgradeInfoRestBody): BaseResponse<AppUpgradeList>

}

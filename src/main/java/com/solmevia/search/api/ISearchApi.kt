/*
 * Declares the app store search endpoints, searching and keyword suggestion, as suspending
 * Retrofit POST calls that send the request object as the JSON body and receive a BaseResponse
 * wrapper.
 */
package com.solmevia.search.api

import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bizdata.SearchContent
import com.solmevia.common.bizdata.SearchRequest
import com.solmevia.common.bizdata.SearchSuggestContent
import com.solmevia.common.bizdata.SearchSuggestRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * SearchResultRepo builds this through FastNet.create, and both methods must be called from a
 * coroutine.
 */
interface ISearchApi {

    /**
     * 执行查询
     */
    @POST("api/v1/{did}/polaris/b4/appstore/search")
    suspend fun search(@Body request: SearchRequest): BaseResponse<SearchContent>

    /**
     * 搜索联想
     */
    @POST("api/v1/{did}/polaris/b4/appstore/search/suggest")
    suspend fun searchSuggest(@Body request: SearchSuggestRequest): BaseResponse<SearchSuggestContent>

}

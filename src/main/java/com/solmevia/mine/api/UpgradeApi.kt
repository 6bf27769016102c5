package com.solmevia.mine.api

import com.solmevia.common.bean.BaseResponse
import com.solmevia.mine.api.bean.AppUpgradeList
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit service for the update list: the installed packages go up, the newer apps come back.
 */
interface UpgradeApi {

    @POST
    suspend fun getAppUpgradeList(
        @Body map: Map<String, @JvmSuppressWildcards Any>, @Url url: String
    ): BaseResponse<AppUpgradeList>
}

/*
 * Declares the two POST calls of the upgrade service. Each one takes a JSON map body and a
 * per-call URL, and @Host names the service host.
 */
package com.solmevia.skyupdate.viewmodel.api

import com.solmevia.skyupdate.basesdk.net.Host
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.data.AppUpgradeList
import com.solmevia.skyupdate.data.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

@Host(url = "https://fota-mobile-api.example:18020")
internal interface UpgradeApi {

    @POST
    suspend fun getAppInfo(@Body map: Map<String, @JvmSuppressWildcards Any>, @Url url:String): BaseResponse<AppBaseInfo>

    @POST
    suspend fun getAppUpgradeList(
        @Body map: Map<String, @JvmSuppressWildcards Any>, @Url url:String
    ): BaseResponse<AppUpgradeList>
}

/*
 * Declares the Retrofit suspend call that POSTs one EventRequestBody to the app-event path and
 * returns a BaseResponse.
 */
package com.solmevia.common.util

import com.solmevia.common.bean.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AppEventApi {
    @POST("/api/v1/{did}/polaris/receive/app/event")
    suspend fun sendEvent(
        @Body event: EventRequestBody
    ): BaseResponse<Any>
}

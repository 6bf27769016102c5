/*
 * Declares the Retrofit endpoints for command handling as two suspend POST calls: one returns
 * application base information wrapped in BaseResponse, and the other sends command execution
 * results and expects no response body.
 */
package com.solmevia.multidevice.interfaceapi

import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.multidevice.bean.AppBaseBody
import com.solmevia.multidevice.bean.ResultDataBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ICmdApi {

    // 查询应用基础信息
    @POST("api/v1/{did}/polaris/b4/appstore/app/base")
    suspend fun getAppBaseInfo(@Body body: AppBaseBody): BaseResponse<AppBaseInfo>

    // 上报结果
    @POST("api/v1/{did}/polaris/b4/appstore/receive/addon/cmd_exec_result")
    suspend fun reportResults(@Body body: ResultDataBody)
}

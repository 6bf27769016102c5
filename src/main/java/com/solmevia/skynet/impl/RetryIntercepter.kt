/*
 * Sends the request through the OkHttp chain again while the response is unsuccessful, up to
 * maxRetry extra attempts, logging each retry. With the default of 0, it sends once.
 */
package com.solmevia.skynet.impl

import com.solmevia.skylog.SkyLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * describe：重试拦截器--额外添加一个拦截器，不需要和使用方强绑定
 * 使用方自行去创建
 *
 */
class RetryIntercepter (
    //最大重试次数：
    private  var maxRetry: Int = 0
    ): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()
        var response: Response = chain.proceed(request)
        //尝试重试连接
        var retryNum = 0
        // With maxRetry 2 and all failures, the request is sent three times, and the last failed
        // response is returned.
        while (!response.isSuccessful && retryNum < maxRetry) {
            retryNum++
            response.close()//**替换前必须要先关闭response**
            SkyLog.i("RetryIntercepter","RetryIntercepter:>>>>>retryNum=$retryNum")
            response = chain.proceed(request)  // 基于原先的 request 重新发起调用
        }
        return response
    }


}

/*
 * Runs a SkyNetInterceptor inside an OkHttp chain. The OkHttp request is converted to an
 * OkForSkyNetRequest, passed through the interceptor's request hook, rebuilt with the resulting
 * body, and sent on. The response body is read once into bytes and shown to the response hook. It
 * is then attached again as a fresh body, so later readers still get the content.
 */
package com.solmevia.skynet.impl

import com.solmevia.skynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.utils.SkyNetOkUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * describe：复用okhttp interceptor-包装能力
 */
class OkForSkyInterceptor(private val realInterceptor:SkyNetInterceptor):Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        //获取chain里面的request
        val originRequest = chain.request()

        //进行包装后 - okhttp 最终还是用 okhttp 来发起请求的
        val skyRequest = SkyNetOkUtils.convertOkReqToSkyReq(originRequest) as OkForSkyNetRequest
        //进入真实拦截器处理
        val newSkyRequest = realInterceptor.request(skyRequest)

        // Keeps the wrapper's fields but takes the builder and converted body from the modified
        // request.
        val newOkRequest = skyRequest.newOkReqBuilder()
            .skyReqBuilder(newSkyRequest.newBuilder())
            .okReqBody(SkyNetOkUtils.convertSkyReqBodyToOkReqBody(newSkyRequest.body))
            .build()

        val originResponse = chain.proceed(SkyNetOkUtils.convertSkyReqToOKReq(newOkRequest))

        //可能出现null ，即无body
        val originRespContent = originResponse.body?.bytes()

        val newResponseBuild = originResponse.newBuilder()

        //关键代码
        realInterceptor.response(newOkRequest,
            SkyNetOkUtils.convertOkRespToSkyResp(originResponse,originRespContent))

        val newOkResponseBody = if(originRespContent!=null){
            originRespContent.toResponseBody(originResponse.body?.contentType())
        }else{
            null
        }

        //重制一下 response 的 body - 不这里去重置会导致无法读出返回值
        newResponseBuild.body(newOkResponseBody)

        return newResponseBuild.build()


    }

}

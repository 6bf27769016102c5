/*
 * Adapts a Retrofit Call to SkyCall by delegating every method to the wrapped call. Each Retrofit
 * Response is wrapped in SkyDefaultResponse, and the OkHttp request is turned into a SkyNetRequest
 * through SkyNetOkUtils.
 */
package com.solmevia.skynet.impl

import com.solmevia.skynet.interfa.SkyCall
import com.solmevia.skynet.interfa.SkyNetCallback
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse
import com.solmevia.skynet.utils.SkyNetOkUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A SkyCall over a Retrofit call: execute and enqueue hand back its response as a SkyNetResponse.
 */
class SkyCallDefaultImpl<R>(private val call: Call<R>) : SkyCall<R> {

    /**
     * Runs the request on the calling thread; exceptions from call.execute reach the caller
     * unchanged.
     */
    override fun execute(): SkyNetResponse<R>? = SkyDefaultResponse(call.execute())

    override fun enqueue(callback: SkyNetCallback<R>?) {
        call.enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                // With a null callback the request still runs, but its response or failure is
                // dropped.
                callback?.onResponse(SkyDefaultResponse(response))
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                callback?.onFailure(t)
            }
        })
    }

    override fun isCanceled(): Boolean = call.isCanceled

    override fun isExecuted(): Boolean = call.isExecuted

    override fun cancel() = call.cancel()

    override fun getRequest(): SkyNetRequest = SkyNetOkUtils.convertOkReqToSkyReq(call.request())

    /**
     * A Retrofit clone is a new call with the same request that has not been executed, so the copy
     * can run even after this one has.
     */
    override fun clone(): SkyCall<R> = SkyCallDefaultImpl(call.clone())
}

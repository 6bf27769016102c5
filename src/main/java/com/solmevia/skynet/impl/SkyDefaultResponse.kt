package com.solmevia.skynet.impl

import com.solmevia.skynet.interfa.SkyNetResponse
import retrofit2.Response

/**
 * describe：直接采用retrofit Response
 */
class SkyDefaultResponse<T>(var rawRes:Response<T>):SkyNetResponse<T> {



    override fun body(): T? {
        return rawRes.body()
    }

    /**
     * HTTP status code.
     */
    override fun code(): Int {
        return rawRes.code()
    }


    /**
     * HTTP headers.
     */
    override fun headers(): Map<String, List<String>> {
        // Repeated headers stay separate list entries; OkHttp lowercases the names.
        return rawRes.headers().toMultimap()
    }

    /**
     * Returns true if [code] is in the range [200..300).
     */
    override fun isSuccessful(): Boolean {
        return rawRes.isSuccessful
    }

    /**
     * The HTTP status message or null if it is unknown.
     */
    override fun message(): String? {
        return rawRes.message()
    }

    /**
     * 获取请求发起时的毫秒戳
     */
    override fun requestAtMillis(): Long {
        // Both timestamps are read from the raw OkHttp response, in system-clock milliseconds.
        return rawRes.raw().sentRequestAtMillis
    }

    /**
     * 获取收到响应时的毫秒戳
     */
    override fun responseAtMillis(): Long {
        return rawRes.raw().receivedResponseAtMillis
    }


}

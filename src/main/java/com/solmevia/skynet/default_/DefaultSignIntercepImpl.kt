/*
 * Signs outgoing requests. It gathers the query parameters and, for POST, PUT and PATCH, the body
 * fields, then passes them with the URL path, method, app secret and token to
 * SkyNetSignUtils.signUrl. It adds the resulting sign and a hash_type of sha256 to the request. A
 * token set through setToken takes priority over the shared SkyNetConfig.sslToken. Responses pass
 * through untouched.
 */
package com.solmevia.skynet.default_

import com.solmevia.skynet.core.SkyNetConfig
import com.solmevia.skynet.core.SkyNetConfig.SslToken
import com.solmevia.skynet.core.SkyNetParam
import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse
import com.solmevia.skynet.utils.SkyNetSignUtils
import java.net.URL

/**
 * describe：默认的签名实现,没有特殊情况可以使用这个类添加一个拦截器，已经自动绑定了大部分的签名逻辑
 *
 */
@Deprecated("由于java不兼容这个包名带有default 关键字，因此这个废弃掉",
    ReplaceWith("RealDefaultSignIntercepImpl()")
)
open class DefaultSignIntercepImpl : SkyNetInterceptor {

    private var token : SslToken? = null

    /**
     * The config token is read again on every request, so changes to SkyNetConfig.sslToken apply
     * until setToken is called.
     */
    private fun getToken() : SslToken? {
        return token?:SkyNetConfig.sslToken
    }

    override fun request(request: SkyNetRequest): SkyNetRequest {
        val requestBuilder = request.newBuilder()

        // A null method counts as GET, so no body is read for signing.
        val method = requestBuilder.method ?: "GET"

        val path = URL(requestBuilder.mUrl).path

        val token = getToken()
        val appSecret = token?.appSecret
        val tokenParam = token?.token

        val params = ArrayList<SkyNetParam>()
        val paramList = requestBuilder.mParams
        // hash_type joins the signed set only when the builder has a parameter list. It goes first
        // unless an equal parameter is already present. With null parameters, only body fields are
        // signed.
        if (paramList != null) {
            // 无论怎样一定是sha256， 避免签名异常
            val sha256Param = SkyNetParam("hash_type", "sha256")
            if (!paramList.contains(sha256Param)) {
                params.add(sha256Param)
            }
            params.addAll(paramList)
        }

        if (method.equals("POST", ignoreCase = true) or method.equals("PUT", ignoreCase = true) or method.equals("PATCH", ignoreCase = true)) {
            val mediaTyp = requestBuilder.body?.mContentType?:""
            val contentLength = requestBuilder.body?.mContentLength?:0
            val byteArray = requestBuilder.body?.mContent?:ByteArray(0)
            // Bodies with a length of zero, -1 or null are not signed at all.
            if (contentLength > 0) {
                // A JSON body is signed as one jsonBody parameter holding the whole text.
                if (mediaTyp.contains("application/json")) {
                    val body = String(byteArray)
                    params.add(SkyNetParam("jsonBody", body))
                } else if (mediaTyp.contains("application/x-www-form-urlencoded")) {
                    val body = String(byteArray)
                    // Form bodies are split into key=value pairs, and each value is
                    // percent-decoded. For example, "a=1&b" yields a=1 and b with an empty value,
                    // and "x=1=2" yields x with an empty value.
                    val itemArray = body.split("&")
                    for (item in itemArray) {
                        val kvArr = item.split("=")
                        if (kvArr.size == 2) {
                            val key = kvArr[0]
                            val value = SkyNetSignUtils.percentDecode(kvArr[1])
                            params.add(SkyNetParam(key, value))
                        } else {
                            params.add(SkyNetParam(kvArr[0], ""))
                        }
                    }
                }
            }
        }

        val sign = SkyNetSignUtils.signUrl(
            path,
            params,
            method,
            appSecret,
            token = tokenParam
        )
        // The Bearer header is added only for a non-empty token. The token is passed to signUrl
        // either way.
        if (!tokenParam.isNullOrEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer $tokenParam")
        }
        // sign is added after it is computed, so it is never part of its own input.
        requestBuilder.addParams(SkyNetParam("sign", sign))
        requestBuilder.addParams(SkyNetParam("hash_type", "sha256"))
        return requestBuilder.build();
    }

    override fun response(request: SkyNetRequest, response: SkyNetResponse<SkyResponseBody>) {
        // 默认的都是空实现，不做任何处理
    }

    fun setToken(token: SslToken){
        this.token = token
    }

}

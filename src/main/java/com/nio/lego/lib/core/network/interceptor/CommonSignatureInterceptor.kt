/*
 * Signs each request by adding a sign query parameter that HttpUtils computes from the method,
 * path, a name=value parameter list, the app secret and the Authorization header. getParams lists
 * query parameters in URL order. For POST, PUT and PATCH it then adds either the whole JSON body
 * as one jsonBody entry or each url-encoded form field. A hash_type=sha256 parameter selects
 * SHA-256, otherwise MD5 is used.
 */
package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.http.HttpUtils
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class CommonSignatureInterceptor : Interceptor {
    companion object {
        @JvmStatic
        fun create(): CommonSignatureInterceptor {
            return CommonSignatureInterceptor()
        }
    }

    /**
     * A query parameter with no value, as in ?flag, is listed as "flag=".
     */
    private fun getParams(request: Request): ArrayList<String> {
        val httpUrl = request.url
        val querySize = httpUrl.querySize
        val params = ArrayList<String>(querySize)
        if (querySize > 0) {
            for (i in 0 until querySize) {
                val name = httpUrl.queryParameterName(i)
                val value = httpUrl.queryParameterValue(i) ?: ""
                params.add("$name=$value")
            }
        }

        // json body
        val method = request.method
        if (method.equals("POST", ignoreCase = true) || method.equals("PUT", ignoreCase = true) || method.equals("PATCH", ignoreCase = true)) {
            val requestBody = request.body!!
            requestBody.contentType()?.let {
                // Only type and subtype are compared, so a JSON type with a charset still matches;
                // the body is read into a buffer and decoded with its declared charset, UTF-8 by
                // default.
                if (InterceptorConst.JSON_CONTENT_TYPE.type == it.type && InterceptorConst.JSON_CONTENT_TYPE.subtype == it.subtype) {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val jsonBody = buffer.readString(charset)
                    params.add("jsonBody=$jsonBody")
                    // form body
                } else if (InterceptorConst.FORM_URLENCODED_TYPE == it && requestBody is FormBody) {
                    val formBody = requestBody
                    val size = formBody.size
                    if (size > 0) {
                        for (i in 0 until size) {
                            val name = formBody.name(i)
                            val value = formBody.value(i)
                            // Form fields with an empty name are left out of the signed list.
                            if (!name.isNullOrEmpty()) {
                                params.add("$name=$value")
                            }
                        }
                    }
                }
            }
        }
        return params
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val httpUrl = request.url
        val urlBuilder = httpUrl.newBuilder()
        var method = request.method

        // With the SignatureOriginalPath marker the still-encoded path is signed and the marker
        // removed, otherwise the decoded one, so /a%20b signs as /a b.
        val path = if ("SignatureOriginalPath" == request.header("X-Requested-Type")) {
            builder.removeHeader("X-Requested-Type")
            httpUrl.toUri().rawPath
        } else {
            httpUrl.toUri().path
        }
        // A missing Authorization header is signed as an empty string.
        val authorizationHeaderValue = request.header("Authorization") ?: ""
        val xNioSig = if (getParams(request).contains("hash_type=sha256")) {
            HttpUtils.signWithSha256(method, path, getParams(request), AppContext.getAppSecret(), authorizationHeaderValue)
        } else {
            HttpUtils.signWithMd5(method, path, getParams(request), AppContext.getAppSecret(), authorizationHeaderValue)
        }
        // The parameters were collected before this line, so sign is not part of its own input.
        urlBuilder.addQueryParameter("sign", xNioSig)
        builder.url(urlBuilder.build())
        return chain.proceed(builder.build())
    }
}

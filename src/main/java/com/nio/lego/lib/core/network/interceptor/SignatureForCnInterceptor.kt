/*
 * Adds an MD5-based "sign" query parameter to every request. intercept picks the raw or decoded
 * URL path, and getParams collects the query pairs plus, for POST and PUT, either the JSON body
 * text or the form fields. HttpUtils.oldSignWithMd5 combines these with the app secret from
 * AppContext. Parameters are taken from the original request, so the sign parameter never feeds
 * its own computation.
 */
package com.nio.lego.lib.core.network.interceptor

import android.text.TextUtils

import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.http.HttpUtils

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.ArrayList

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

/**
 * @description : CN 版本的签名拦截器
 */
class SignatureForCnInterceptor private constructor() : Interceptor {

    companion object {
        @JvmStatic
        fun create() = SignatureForCnInterceptor()
    }

    /**
     * Query pairs keep their URL order, and keys whose value is null or empty are kept as key=.
     * For example, ?a=1&b with form field c=2 yields [a=1, b=, c=2].
     */
    private fun getParams(request: Request): ArrayList<String> {
        val httpUrl = request.url
        val size = httpUrl.querySize
        val params: ArrayList<String> = ArrayList(size)

        if (size > 0) {
            var i = 0
            while (true) {
                val key = httpUrl.queryParameterName(i)
                val value = httpUrl.queryParameterValue(i)
                params.add(key + "=" + (if (value.isNullOrEmpty()) "" else value))
                if (++i >= size) break
            }
        }

        val method = request.method
        if (method == "POST" || method == "PUT") {
            val body = request.body!!
            val contentType = body.contentType()
            // 过滤对 gzip 的请求
            if (contentType != null
                    && !TextUtils.equals("gzip", request.header("Content-Encoding"))) {
                // Only type and subtype are compared, so a charset parameter does not prevent the
                // match. The JSON text is added whole as one jsonBody entry, decoded with the
                // body's charset or with UTF-8.
                if (InterceptorConst.JSON_CONTENT_TYPE.type == contentType.type && InterceptorConst.JSON_CONTENT_TYPE.subtype == contentType.subtype) {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    var charset: Charset = StandardCharsets.UTF_8
                    val bodyContentType = body.contentType()
                    if (bodyContentType != null) {
                        charset = bodyContentType.charset(StandardCharsets.UTF_8) ?: charset
                    }
                    params.add("jsonBody=" + buffer.readString(charset))
                } else if (InterceptorConst.FORM_URLENCODED_TYPE == contentType && body is FormBody) {
                    val formBody = body
                    val formSize = formBody.size
                    if (formSize > 0) {
                        var formIndex = 0
                        while (true) {
                            val index = formIndex
                            params.add(formBody.name(index) + "=" + formBody.value(index))
                            if (++formIndex >= formSize) break
                        }
                    }
                }
            }
        }

        return params
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()

        val httpUrl = request.url
        val httpUrlBuilder: HttpUrl.Builder = httpUrl.newBuilder()
        val method = request.method
        val path: String
        val originalHeaderType: String = "X-Requested-Type"
        val originalHeaderContent: String = "SignatureOriginalPath"
        // The marker header is removed so it is not sent. With the marker the path stays
        // percent-encoded, e.g. /a%20b rather than /a b.
        if (originalHeaderContent == request.header(originalHeaderType)) {
            requestBuilder.removeHeader(originalHeaderType)
            path = httpUrl.toUri().rawPath
        } else {
            path = httpUrl.toUri().path
        }
        val sign: String = HttpUtils.oldSignWithMd5(method, path, request, getParams(request), AppContext.getAppSecret())
        val sName: String = "sign"
        httpUrlBuilder.addQueryParameter(sName, sign)
        val newUrl: HttpUrl = httpUrlBuilder.build()
        requestBuilder.url(newUrl)
        return chain.proceed(requestBuilder.build())
    }
}

/*
 * Converts requests, responses and bodies between OkHttp types and the SkyNet types in both
 * directions, and maps the SkyNet log level onto the OkHttp logging interceptor's level. An OkHttp
 * request becomes an OkForSkyNetRequest that carries the copied SkyNet fields together with the
 * original OkHttp body. convertSkyReqToOKReq later reuses that stored body rather than rebuilding
 * one from the SkyNet copy. Responses are wrapped, not copied: the returned object reads code,
 * headers and timings from the live Response on each call. The object keeps no state, and each
 * method is static for Java callers.
 */
package com.solmevia.skynet.utils

import com.solmevia.skynet.core.SkyNetParam
import com.solmevia.skynet.core.SkyRequestBody
import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.impl.OkForSkyNetRequest
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

object SkyNetOkUtils {


    /**
     * 转换 okhttp3 请求对象到自定义请求对象
     * @param request Request
     * @return SkyNetRequest
     */
    @JvmStatic
    fun convertOkReqToSkyReq(request: Request): SkyNetRequest {
        val params = mutableListOf<SkyNetParam>()
        // Query pairs are read by index, so repeated names stay separate entries in their original
        // order; a name with no value gives a null value, and pairs with an empty name are
        // skipped.
        val querySize = request.url.querySize
        var key: String? = null
        var value: String? = null
        for (i in 0..< querySize) {
            key = request.url.queryParameterName(i)
            value = request.url.queryParameterValue(i)
            if (key.isNotEmpty()) {
                params.add(SkyNetParam(key, value, true))
            }
        }
        // The body is written into an in-memory buffer to get its bytes, so the whole payload is
        // held in memory while converting.
        val body = request.body
        var skyBody: SkyRequestBody? = null
        if (body != null) {
            val mediaType = body.contentType().toString()
            val buffer = Buffer()
            body.writeTo(buffer)
            val bytes = buffer.readByteArray()
            skyBody = SkyRequestBody.create(mediaType, bytes)
        }
        val headers = mutableMapOf<String, MutableList<String>>()
        // OkHttp's toMultimap returns lowercased header names; each value list is copied into a
        // new mutable list so the SkyNet request gets lists it can edit.
        for ((key, value) in request.headers.toMultimap()) {
            val hv = mutableListOf<String>()
            hv.addAll(value)
            headers[key] = hv
        }
        val builder = SkyNetRequest.Builder()
            .setUrl(request.url.toString())
            .setMethod(request.method)
            .setHeaders(headers)
            .setParams(params)
            .setBody(skyBody)
        // The original OkHttp body is kept beside the SkyNet builder so convertSkyReqToOKReq can
        // hand it back to OkHttp.
        return OkForSkyNetRequest.Builder()
            .okReqBody(request.body)
            .skyReqBuilder(builder)
            .build()
    }

    /**
     * 转换 okhttp3 响应对象的body到自定义响应body对象
     * @param responseBody ResponseBody?
     * @param bodyContent ByteArray?
     * @return SkyResponseBody?
     */
    @JvmStatic
    fun convertOkResBodyToSkyResBody(responseBody: ResponseBody?, bodyContent: ByteArray?): SkyResponseBody? {
        // A missing body gives null. Otherwise the content type comes from the OkHttp body, but
        // the bytes come from bodyContent, which the caller supplies.
        if (responseBody == null) {
            return null
        }
        return SkyResponseBody.create(responseBody.contentType().toString(), bodyContent)
    }

    /**
     * 转换 okhttp3 请求结果对象到自定义请求结果对象
     * @param response Response
     * @param bodyContent ByteArray?
     * @return SkyNetResponse<SkyResponseBody?>
     */
    @JvmStatic
    fun convertOkRespToSkyResp(response: Response, bodyContent: ByteArray?): SkyNetResponse<SkyResponseBody> {

        // Each getter delegates to the response on every call, so no fields are copied at wrap
        // time.
        return object : SkyNetResponse<SkyResponseBody> {
            override fun code(): Int {
                return response.code
            }

            override fun headers(): Map<String, List<String>> {
                return response.headers.toMultimap()
            }

            override fun isSuccessful(): Boolean {
                return response.isSuccessful
            }

            override fun message(): String? {
                return response.message
            }

            override fun requestAtMillis(): Long {
                return response.sentRequestAtMillis
            }

            override fun responseAtMillis(): Long {
                return response.receivedResponseAtMillis
            }

            /**
             * A new SkyResponseBody is built on every call from the same bodyContent bytes.
             */
            override fun body(): SkyResponseBody? {
                return convertOkResBodyToSkyResBody(response.body, bodyContent)
            }
        }
    }

    /**
     * 转换自定义请求body对象为okhttp请求body对象
     * @param skyRequestBody SkyRequestBody?
     * @return RequestBody?
     */
    @JvmStatic
    fun convertSkyReqBodyToOkReqBody(skyRequestBody: SkyRequestBody?): RequestBody? {
        var okBody: RequestBody? = null
        // Null is returned when either the body or its content is null; an absent or unparseable
        // content type gives a body with no media type.
        if (skyRequestBody != null && skyRequestBody.mContent != null) {
            okBody = skyRequestBody.mContent!!.toRequestBody(
                skyRequestBody.mContentType?.let { skyRequestBody.mContentType!!.toMediaTypeOrNull() })
        }
        return okBody
    }

    /**
     * 转换自定义请求对象到okhttp请求对象
     * @param request SkyNetRequest
     * @return Request
     */
    @JvmStatic
    fun convertSkyReqToOKReq(request: SkyNetRequest): Request {
        var body: RequestBody? = null
        val params = request.params
        // If the URL cannot be parsed, urlBuilder stays null and no parameters are added to it.
        val requestUrl: HttpUrl? = request.url?.toHttpUrlOrNull()
        var urlBuilder: HttpUrl.Builder? = requestUrl?.newBuilder()
        if (params != null) {
            for (p in params) {
                if (!p.isFormUrl && p.key != null && urlBuilder != null) {
                    urlBuilder.addQueryParameter(p.key, p.value)
                }
            }
        }
        // add keeps every value, so a header with two values becomes two header lines.
        val headerBuilder = Headers.Builder()
        val header = request.headers
        if (header != null) {
            for (key in header.keys) {
                val values = header[key]
                if (values != null) {
                    for (value in values) {
                        headerBuilder.add(key, value)
                    }
                }
            }

        }
        // Only an OkForSkyNetRequest supplies a body; for any other SkyNetRequest, null is passed
        // to method().
        if (request is OkForSkyNetRequest) {
            body = request.okReqBody
        }
        val builder = Request.Builder()
        // Without a parsed URL, the raw string goes to OkHttp, which parses it again and rejects
        // it if invalid.
        if (urlBuilder == null) {
            builder.url(request.url ?: "")
        } else {
            builder.url(urlBuilder.build())
        }
        return builder
            .method(request.method, body)
            .headers(headerBuilder.build())
            .build()
    }

    /**
     * 转换内置的日志输出Level到okhttp日志Level
     * @param level Level
     * @return Level
     */
    @JvmStatic
    fun getLogLevel(level: SkyNetLogger.Level): HttpLoggingInterceptor.Level {
        // Each SkyNet level maps to the OkHttp level of the same name, and the when covers all
        // four values.
        when (level) {
            SkyNetLogger.Level.NONE -> return HttpLoggingInterceptor.Level.NONE
            SkyNetLogger.Level.BASIC -> return HttpLoggingInterceptor.Level.BASIC
            SkyNetLogger.Level.HEADERS -> return HttpLoggingInterceptor.Level.HEADERS
            SkyNetLogger.Level.BODY -> return HttpLoggingInterceptor.Level.BODY
        }
    }
}

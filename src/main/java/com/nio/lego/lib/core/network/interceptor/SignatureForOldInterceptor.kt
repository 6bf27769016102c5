/*
 * Computes a "sig" over the non-empty parameters of GET and POST requests and places it either in
 * the query or in a form-encoded body. getParams fills a name-to-value map and reports where the
 * sig belongs. intercept joins the map into name=value strings, signs them with the app secret
 * through HttpUtils.oldSigWithMd5, and rewrites the request at that place. When no place is found,
 * the request is forwarded without a sig.
 */
package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.http.HttpUtils

import java.util.HashMap

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * @description : 老签名
 */
class SignatureForOldInterceptor private constructor() : Interceptor {

    /**
     * getParams returns one of these two values, or -1 when nothing non-empty was found or the
     * method is neither GET nor POST.
     */
    companion object {
        // sig 加在 URL 中
        private const val SIG_IN_URL = 0

        // sig 加在 form 的 post body
        private const val SIG_IN_BODY = 1

        @JvmStatic
        fun create(): SignatureForOldInterceptor {
            return SignatureForOldInterceptor()
        }
    }

    /**
     * Because the map is keyed by name, a repeated parameter keeps its last non-empty value. A
     * form-urlencoded POST body is used instead of the query, so the query of such a request is
     * neither signed nor given the sig. A form whose fields are all empty gives -1.
     */
    private fun getParams(request: Request, sigParameterMap: HashMap<String, String>): Int =
            when (request.method) {
                "GET" -> retrieveGetOrMultipartRequestSigPlace(request.url, sigParameterMap)
                "POST" -> {
                    val body = request.body!!
                    val mediaType = body.contentType()
                    if (InterceptorConst.FORM_URLENCODED_TYPE != mediaType || body !is FormBody) {
                        retrieveGetOrMultipartRequestSigPlace(request.url, sigParameterMap)
                    } else {
                        // Only a FormBody with the form-urlencoded type gets here.
                        val formBody = body
                        val size = formBody.size
                        if (size > 0) {
                            var i = 0
                            while (true) {
                                val index = i
                                val name = formBody.name(index)
                                val value = formBody.value(index)
                                if (!value.isNullOrEmpty()) {
                                    sigParameterMap[name] = value
                                }
                                if (++i >= size) break
                            }
                        }
                        if (sigParameterMap.size > 0) SIG_IN_BODY else -1
                    }
                }
                else -> -1
            }

    /**
     * Copies every original field, including empty ones left out of the signature, so that the sig
     * is appended after them.
     */
    private fun newFormBuilder(formBody: FormBody) = FormBody.Builder().apply {
        val size = formBody.size
        if (size > 0) {
            var i = 0
            while (true) {
                val index = i
                add(formBody.name(index), formBody.value(index))
                if (++i >= size) break
            }
        }
    }

    /**
     * For a GET of /x?a=1&b=, the map becomes {a=1} and the sig goes into the URL.
     */
    private fun retrieveGetOrMultipartRequestSigPlace(userHttpUrl: HttpUrl, sigParameterMap: HashMap<String, String>): Int {
        val querySize = userHttpUrl.querySize
        if (querySize > 0) {
            var i = 0
            while (true) {
                val index = i
                val name = userHttpUrl.queryParameterName(index)
                val value = userHttpUrl.queryParameterValue(index)
                if (!value.isNullOrEmpty()) {
                    sigParameterMap[name] = value
                }
                if (++i >= querySize) break
            }

        }
        return if (sigParameterMap.size > 0) SIG_IN_URL else -1
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()
        val httpUrlBuilder: HttpUrl.Builder = request.url.newBuilder()
        val params = HashMap<String, String>()
        val sigPlace = getParams(request, params)
        // Entries follow HashMap iteration order, not the order in which they appeared in the
        // request.
        val list = arrayListOf<String>().apply {
            params.forEach {
                add("${it.key}=${it.value}")
            }
        }
        // The sig is computed even when sigPlace is -1. In that case neither branch matches, and
        // an unchanged copy of the request goes on.
        val secret: String = AppContext.getAppSecret()
        val sig: String = HttpUtils.oldSigWithMd5(list, secret)
        when (sigPlace) {
            SIG_IN_BODY -> requestBuilder
                    .post(
                            newFormBuilder(request.body as FormBody)
                                    .add("sig", sig)
                                    .build()
                    )
            SIG_IN_URL -> {
                httpUrlBuilder.addQueryParameter("sig", sig)
                requestBuilder
                        .url(httpUrlBuilder.build())
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}

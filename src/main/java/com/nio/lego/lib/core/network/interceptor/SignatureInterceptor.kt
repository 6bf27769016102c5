/*
 * Signs each request with a "sign" query parameter produced by HttpUtils.sign from the method, the
 * path, the request and a parameter list. getParams takes the query pairs and, for POST and PUT,
 * either the JSON body text or the form fields. intercept appends the result to the URL before
 * forwarding. No app secret is passed to this signing call.
 */
package com.nio.lego.lib.core.network.interceptor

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
 * SignatureInterceptor
 *
 * @description add signature
 */
public class SignatureInterceptor : Interceptor {

  /**
   * Query pairs with null or empty values are dropped, so ?a=1&b= yields only a=1, while form
   * fields are added even when empty.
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
        if (!value.isNullOrEmpty()) {
          params.add(key + "=" + value)
        }
        ++i
        if (i >= size) break
      }
    }

    val method = request.method
    if (method == "POST" || method == "PUT") {
      val body = request.body!!
      val contentType = body.contentType()
      if (contentType != null) {
        // Type and subtype alone decide a JSON body, whatever its charset parameter. The body is
        // added verbatim as one jsonBody entry.
        if (InterceptorConst.JSON_CONTENT_TYPE.type == contentType.type && InterceptorConst.JSON_CONTENT_TYPE.subtype == contentType.subtype) {
          val buffer = Buffer()
          body.writeTo(buffer)
          var charset: Charset = StandardCharsets.UTF_8
          val bodyContentType = body.contentType()
          if (bodyContentType != null) {
            charset = bodyContentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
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
              ++formIndex
              if (formIndex >= formSize) break
            }
          }
        }
      }
    }

    return params
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    val requestBuilder: Request.Builder = request.newBuilder()

    val httpUrl: HttpUrl = request.url
    val httpUrlBuilder: HttpUrl.Builder = httpUrl.newBuilder()
    val method: String = request.method
    // With the SignatureOriginalPath marker, the header is stripped and the percent-encoded path
    // is signed; otherwise the decoded path is signed.
    val path: String = if ("SignatureOriginalPath" == request.header("X-Requested-Type")) {
      requestBuilder.removeHeader("X-Requested-Type")
      httpUrl.toUri().rawPath
    } else {
      httpUrl.toUri().path
    }
    val params: ArrayList<String> = getParams(request)
    val sign: String = HttpUtils.sign(method, path, request, params)
    httpUrlBuilder.addQueryParameter("sign", sign)
    val newUrl: HttpUrl = httpUrlBuilder.build()
    requestBuilder.url(newUrl)
    return chain.proceed(requestBuilder.build())
  }

}

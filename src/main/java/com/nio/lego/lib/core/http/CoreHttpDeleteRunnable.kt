/*
 * Sends one signed HTTP DELETE request and passes the outcome to a CoreHttpCallback on the main
 * thread. run merges _params with _urlParams and adds hash_type. It then adds a sign, built by
 * CoreHttp.signUrl or HttpUtils.signUrl depending on _http.isHashTypeSha256(), and writes every
 * parameter into the query string. A 200 response is read, parsed into _type by
 * HttpUtils.fromJsonResponse and handed to postSuccess. Any other status goes to postFailure with
 * that status, and a thrown exception goes to postException. Bits in _flags decide whether the
 * request, the response and failures are logged.
 */
package com.nio.lego.lib.core.http

import com.nio.lego.lib.core.http.CoreHttp.CoreHttpCallback
import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.StringUtils
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * run does blocking network I/O on whatever thread calls it; _callback is reached only through
 * ThreadUtils.executeMain.
 */
class CoreHttpDeleteRunnable(
    private val _flags: Int,
    private val _callback: CoreHttpCallback<Any>?,
    private val _http: CoreHttp,
    private val _path: String,
    private val _appKey: String,
    private val _appToken: String,
    private val _baseUrl: String,
    private val _type: Type,
    private val _params: MutableMap<String, Any?>?,
    private val _urlParams: Map<String, Any?>?,
    private val _extraHeader: Map<String, Any?>?,
    private val sslContext: SSLContext?,
) : CoreHttpRunnable {
    override fun run() {
        var reader: BufferedReader? = null
        val exception: Exception
        try {
            // When _params is non-null, that same map is used, so the caller's map also gains the
            // URL params, hash_type and sign.
            val tempParams = _params ?: HashMap()
            tempParams.putAll(_urlParams ?: emptyMap())
            tempParams["hash_type"] = _http.hashType
            // The sign is computed before the "sign" entry exists, so it covers every other
            // parameter, hash_type included, but not itself.
            val sign = if (_http.isHashTypeSha256()) {
                CoreHttp.signUrl("DELETE", _path, _appKey, _appToken, tempParams, null)
            } else {
                HttpUtils.signUrl("DELETE", _path, _appKey, _appToken, tempParams, null)
            }
            tempParams["sign"] = sign
            val buffer = StringBuilder()
            // Values are URL-encoded as UTF-8 from toString() and a null value becomes empty:
            // {a=1, b=null} builds "a=1&b=&", and the trailing & is cut next.
            for ((key, value) in tempParams) {
                buffer.append(key).append("=").append(if (value != null) URLEncoder.encode(value.toString(), "UTF-8") else "")
                buffer.append("&")
            }
            val formParams = if (buffer.isNotEmpty()) buffer.substring(0, buffer.length - 1) else ""
            var urlString = StringUtils.concat(_baseUrl, _path)
            if (formParams.isNotEmpty()) {
                // For base+path "…/x?v=1" the query is added as "&a=1", for "…/x?" as "a=1", and
                // for "…/x" as "?a=1".
                urlString = when {
                    urlString!!.contains("?") && !urlString.endsWith("?") -> "$urlString&$formParams"
                    urlString.contains("?") -> urlString + formParams
                    else -> "$urlString?$formParams"
                }
            }
            if (_flags and CoreHttp.HTTP_LOG_REQUEST == CoreHttp.HTTP_LOG_REQUEST) {
                CoreLog.i("CoreHttp", "--> DELETE $urlString")
            }

            var stream: InputStream?
            val url = URL(urlString)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.doInput = true
            urlConnection.useCaches = false
            // Redirects are not followed, so a 3xx status lands in the failure branch.
            urlConnection.instanceFollowRedirects = false
            // The connect and read timeouts are each 60,000 ms, one minute.
            urlConnection.connectTimeout = (1 * 60 * 1000)
            urlConnection.readTimeout = (1 * 60 * 1000)
            urlConnection.requestMethod = "DELETE"
            if (urlConnection is HttpsURLConnection) {
                urlConnection.hostnameVerifier = HttpUtils.getNioHostNameVerifier()
                sslContext?.let {
                    urlConnection.sslSocketFactory = it.socketFactory
                }
            }
            // Headers must be added before responseCode is read, because reading it sends the
            // request.
            for ((key, value) in _extraHeader ?: emptyMap()) {
                urlConnection.addRequestProperty(key, value.toString())
            }
            val responseCode = urlConnection.responseCode
            val responseMessage = urlConnection.responseMessage
            val exceptionMsg = "Code : $responseCode, Response : $responseMessage, Url = $url"
            // Only 200 counts as success; any other 2xx status is reported through postFailure.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                val sb = StringBuffer()
                stream = if ("gzip" == urlConnection.contentEncoding) {
                    GZIPInputStream(urlConnection.inputStream)
                } else {
                    urlConnection.inputStream
                }
                reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append("\n")
                }
                reader.close()
                if (_flags and CoreHttp.HTTP_LOG_RESPONSE == CoreHttp.HTTP_LOG_RESPONSE) {
                    _http.printResponse(urlString, responseCode, responseMessage, sb.toString())
                }
                val extraMap = HashMap<String, String>()
                extraMap["original_token"] = CryptoUtils.md5(_appToken)
                extraMap["original_url"] = StringUtils.concat(url.toString())
                val result: Any? = HttpUtils.fromJsonResponse<Any>(sb.toString(), _type, extraMap)
                // results that are not a successful DataResponse are logged when the flags are exactly 2
                if ((result !is DataResponse<*> || !result.success()) && _flags == CoreHttp.HTTP_LOG_FAIL) {
                    _http.printResponse(urlString, responseCode, responseMessage, sb.toString())
                }
                // Returning here skips the exception handling below, which runs only after the
                // catch has assigned exception.
                ThreadUtils.get().executeMain { postSuccess(_callback, result) }
                return
            } else {
                val sb = StringBuffer()
                // A body is read only when Content-Length is positive; with no length header (-1),
                // the failure log shows an empty body.
                if (urlConnection.contentLength > 0) {
                    // Error statuses deliver their body on errorStream; other statuses on inputStream.
                    val body = urlConnection.errorStream ?: urlConnection.inputStream
                    stream = if ("gzip" == urlConnection.contentEncoding) {
                        GZIPInputStream(body)
                    } else {
                        body
                    }
                    reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line).append("\n")
                    }
                    reader.close()
                }
                if (_flags and CoreHttp.HTTP_LOG_FAIL == CoreHttp.HTTP_LOG_FAIL) {
                    _http.printResponse(urlString, responseCode, responseMessage, sb.toString())
                }
                ThreadUtils.get().executeMain { postFailure(_callback, responseCode, exceptionMsg) }
                return
            }
        } catch (ex: Exception) {
            // exception is a val assigned only here, which is why the code after the try block can
            // use it and runs only on an error.
            exception = ex
        }
        if (_flags and CoreHttp.HTTP_LOG_FAIL == CoreHttp.HTTP_LOG_FAIL) {
            _http.printException(exception)
        }
        try {
            // An exception thrown mid-read can leave the reader open, so it is closed here.
            reader?.close()
        } catch (ex: IOException) {
            _http.printException(ex)
        }
        ThreadUtils.get().executeMain { postException(_callback, exception) }
    }

    companion object {
        @JvmStatic
        fun postException(callback: CoreHttpCallback<Any>?, e: Exception) {
            // Status 0 marks a thrown exception rather than an HTTP status.
            callback?.onFail(0, e)
        }

        @JvmStatic
        fun postFailure(callback: CoreHttpCallback<Any>?, statusCode: Int, failure: String) {
            callback?.onFail(statusCode, Exception(failure))
        }

        @JvmStatic
        fun postSuccess(callback: CoreHttpCallback<Any>?, data: Any?) {
            callback?.onSuccess(data)
        }
    }
}

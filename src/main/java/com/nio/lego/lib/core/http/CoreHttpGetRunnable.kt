/*
 * Performs one HTTP GET with query parameters and hands the result to a CoreHttpCallback on the
 * main thread. run merges _params and _urlParams and, only when _appKey is non-empty, adds
 * hash_type and a sign chosen by _http.isHashTypeSha256(). It then builds the URL from _baseUrl,
 * _path and the encoded parameters, and opens the connection with the headers from _extraHeader. A
 * 200 body is parsed into _type and goes to postSuccess, any other status goes to postFailure, and
 * any thrown exception goes to postException. The helpers in the companion object are the only
 * places where the callback is invoked.
 */
package com.nio.lego.lib.core.http

import android.text.TextUtils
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
 * run blocks on the network on the caller's thread; results reach _callback only through
 * ThreadUtils.executeMain.
 */
class CoreHttpGetRunnable(
    private val _flags: Int,
    private val _callback: CoreHttpCallback<Any>?,
    private val _http: CoreHttp,
    private val _appKey: String,
    private val _path: String,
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
            // A non-null _params is modified in place, so entries added here stay in the caller's
            // map.
            val tempParams = _params ?: HashMap()
            tempParams.putAll(_urlParams ?: emptyMap())
            // With an empty _appKey, neither hash_type nor sign is added, and the request carries
            // only the merged params.
            if (!TextUtils.isEmpty(_appKey)) {
                tempParams["hash_type"] = _http.hashType
                val sign = if (_http.isHashTypeSha256()) {
                    CoreHttp.signUrl("GET", _path, _appKey, _appToken, tempParams, null)
                } else {
                    HttpUtils.signUrl("GET", _path, _appKey, _appToken, tempParams, null)
                }
                tempParams["sign"] = sign
            }
            val buffer = StringBuilder()
            // Each value is URL-encoded as UTF-8 from toString(), and a null value becomes empty:
            // {q="a b", r=null} gives "q=a+b&r=&" before the final & is removed.
            for ((key, value) in tempParams) {
                buffer.append(key).append("=").append(if (value != null) URLEncoder.encode(value.toString(), "UTF-8") else "")
                buffer.append("&")
            }
            val formParams = if (buffer.isNotEmpty()) buffer.substring(0, buffer.length - 1) else ""
            var urlString = StringUtils.concat(_baseUrl, _path)
            if (formParams.isNotEmpty()) {
                // Base+path "…/list?x=1" gets "&q=…", "…/list?" gets "q=…" directly, and "…/list"
                // gets "?q=…"; with no parameters the URL is left unchanged.
                urlString = when {
                    urlString!!.contains("?") && !urlString.endsWith("?") -> "$urlString&$formParams"
                    urlString.contains("?") -> urlString + formParams
                    else -> "$urlString?$formParams"
                }
            }
            if (_flags and CoreHttp.HTTP_LOG_REQUEST == CoreHttp.HTTP_LOG_REQUEST) {
                CoreLog.i("CoreHttp", "--> GET $urlString")
            }

            var stream: InputStream?
            val url = URL(urlString)
            // openConnection only creates the connection object; nothing is sent until
            // responseCode is read, so every setting and header must come first.
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.doInput = true
            urlConnection.useCaches = false
            // Redirects are not followed, so a 3xx status ends up in the failure branch.
            urlConnection.instanceFollowRedirects = false
            // Each timeout is 60,000 ms, one minute.
            urlConnection.connectTimeout = (1 * 60 * 1000)
            urlConnection.readTimeout = (1 * 60 * 1000)
            urlConnection.requestMethod = "GET"
            if (urlConnection is HttpsURLConnection) {
                // For HTTPS the hostname verifier is always replaced, while the socket factory is
                // replaced only when sslContext is non-null.
                urlConnection.hostnameVerifier = HttpUtils.getNioHostNameVerifier()
                sslContext?.let {
                    urlConnection.sslSocketFactory = it.socketFactory
                }
            }
            for ((key, value) in _extraHeader ?: emptyMap()) {
                urlConnection.addRequestProperty(key, value.toString())
            }
            val responseCode = urlConnection.responseCode
            val responseMessage = urlConnection.responseMessage
            val exceptionMsg = "Code : $responseCode, Response : $responseMessage, Url = $url"
            // Only 200 is success; for example, 204 goes to postFailure.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                val sb = StringBuffer()
                // Bodies sent with Content-Encoding gzip are decompressed before reading.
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
                // The callback runs on the main thread; the return keeps the exception handling
                // below from running.
                ThreadUtils.get().executeMain { postSuccess(_callback, result) }
                return
            } else {
                val sb = StringBuffer()
                // The body is read only for a positive Content-Length; a missing length (-1)
                // leaves sb empty.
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
            // exception is a val assigned only here, so the code after the try block is reached
            // only when something was thrown.
            exception = ex
        }
        if (_flags and CoreHttp.HTTP_LOG_FAIL == CoreHttp.HTTP_LOG_FAIL) {
            _http.printException(exception)
        }
        try {
            // An exception during reading may leave the reader open, so it is closed here.
            reader?.close()
        } catch (ex: IOException) {
            _http.printException(ex)
        }
        ThreadUtils.get().executeMain { postException(_callback, exception) }
    }

    companion object {
        @JvmStatic
        fun postFailure(callback: CoreHttpCallback<Any>?, statusCode: Int, failure: String) {
            // The "Code : …, Response : …, Url = …" text is wrapped in a plain Exception, so
            // onFail gets both the HTTP status and a message.
            callback?.onFail(statusCode, Exception(failure))
        }

        @JvmStatic
        fun postException(callback: CoreHttpCallback<Any>?, e: Exception) {
            // Code 0 separates a thrown exception from any HTTP status.
            callback?.onFail(0, e)
        }

        @JvmStatic
        fun postSuccess(callback: CoreHttpCallback<Any>?, data: Any?) {
            callback?.onSuccess(data)
        }
    }
}

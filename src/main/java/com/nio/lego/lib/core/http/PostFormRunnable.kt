/*
 * Sends a signed form-encoded POST and hands the parsed response, or an error, to the callback on
 * the main thread. run splits the inputs: the params left after HttpUtils.removeMap against extras
 * form the request body, while extras, plus hash_type and the computed sign, are sent in the URL
 * query. The signature covers both sets merged. A 200 body is read as UTF-8 text, gunzipped when
 * needed, then parsed by HttpUtils.fromJsonResponse into responseType. Any other status or
 * exception goes to onFail, and bits in flags choose what is logged.
 */
package com.nio.lego.lib.core.http

import com.nio.lego.lib.core.utils.CollectionUtils
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.StringUtils
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

internal class PostFormRunnable<T>(
    private val params: Map<String, Any?>?,
    private val extras: MutableMap<String, Any?>?,
    private val headers: MutableMap<String, Any?>?,
    private val http: CoreHttp,
    private val path: String,
    private val appKey: String,
    private val token: String?,
    private val baseUrl: String,
    private val sslContext: SSLContext?,
    private val flags: Int,
    private val gzip: Boolean,
    private val responseType: Type,
    private val callback: CoreHttp.CoreHttpCallback<T>?
) : CoreHttpRunnable {
    override fun run() {
        var outputStream: OutputStream? = null
        var reader: BufferedReader? = null
        try {
            val realParams = params ?: HashMap()
            val realExtras = extras ?: HashMap()
            val realHeaders = headers ?: HashMap()
            val realParamReduce = HttpUtils.removeMap(realParams.toMutableMap(), realExtras)
            // When extras is non-null, realExtras is the caller's own map, so hash_type and later
            // sign are written into it too. hash_type is added before signing so that the
            // signature covers it.
            realExtras.put("hash_type", http.hashType)
            // The signer is chosen by the hash type. Both receive the same inputs: method "POST",
            // path, appKey, token, and the merged body and query values.
            val signSrc = if (http.isHashTypeSha256()) {
                CoreHttp.signUrl("POST", path, appKey, token, CollectionUtils.merge(realParamReduce, realExtras), null)
            } else {
                HttpUtils.signUrl("POST", path, appKey, token, CollectionUtils.merge(realParamReduce, realExtras), null)
            }
            realExtras["sign"] = signSrc
            // Only values are URL-encoded; keys are used as they are. A null value becomes "key=".
            val queryString = realExtras.entries.joinToString("&") { (key, value) ->
                "$key=${value?.let { URLEncoder.encode(it.toString(), StandardCharsets.UTF_8.name()) } ?: ""}"
            }
            var newUrlPath = StringUtils.concat(baseUrl, path)
            if (queryString.isNotEmpty()) {
                val urlPath = newUrlPath!!
                newUrlPath = if (urlPath.contains("?")) {
                    if (urlPath.endsWith("?")) {
                        urlPath + queryString
                    } else {
                        "$urlPath&$queryString"
                    }
                } else {
                    "$urlPath?$queryString"
                }
            }
            val url = URL(newUrlPath)
            val httpUrlConnection = (url.openConnection() as HttpURLConnection).apply {
                doOutput = true
                doInput = true
                useCaches = false
                instanceFollowRedirects = true
                // For HTTPS, a fixed hostname verifier is always set. The socket factory is
                // replaced only when an sslContext was given; otherwise the connection's default
                // factory stays.
                if (this is HttpsURLConnection) {
                    hostnameVerifier = HttpUtils.getNioHostNameVerifier()
                    sslContext?.let { sslSocketFactory = it.socketFactory }
                }
                connectTimeout = 60000
                readTimeout = 60000
                requestMethod = "POST"
                // Caller headers are added before the fixed headers below. setRequestProperty then
                // replaces any caller header with the same name, such as Content-Type.
                realHeaders.forEach { (key, value) ->
                    addRequestProperty(key, value?.toString() ?: "")
                }
            }
            // The body uses only the reduced params; extras never appear in it.
            val formBody = realParamReduce.entries.joinToString("&") { (key, value) ->
                "$key=${value?.let { URLEncoder.encode(it.toString(), StandardCharsets.UTF_8.name()) } ?: ""}"
            }
            if (flags and CoreHttp.HTTP_LOG_REQUEST == CoreHttp.HTTP_LOG_REQUEST) {
                http.printRequest(newUrlPath, formBody)
            }
            val raw = formBody.toByteArray(StandardCharsets.UTF_8)
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpUrlConnection.setRequestProperty("charset", "utf-8")
            // The length counts UTF-8 bytes, not characters: "a=é" is 3 characters but 4 bytes.
            httpUrlConnection.setRequestProperty("Content-Length", Integer.toString(raw.size))
            if (gzip) {
                httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip")
            }
            // The body must be fully written before responseCode is read, because reading the
            // status completes the request.
            outputStream = httpUrlConnection.outputStream
            outputStream.write(raw)
            outputStream.flush()
            outputStream.close()
            val code = httpUrlConnection.responseCode
            val responseMessage = httpUrlConnection.responseMessage
            val errMessage = "Code : $code, Response : $responseMessage, Url = $url"
            if (code == HttpURLConnection.HTTP_OK) {
                val msgBuilder = StringBuffer()
                // Only an encoding of exactly "gzip" is decompressed; any other value is read as
                // plain UTF-8.
                reader = if (httpUrlConnection.contentEncoding != null && "gzip" == httpUrlConnection.contentEncoding) {
                    BufferedReader(
                        InputStreamReader(
                            GZIPInputStream(httpUrlConnection.inputStream),
                            StandardCharsets.UTF_8
                        )
                    )
                } else {
                    BufferedReader(InputStreamReader(httpUrlConnection.inputStream, StandardCharsets.UTF_8))
                }
                var strLine: String?
                while (reader.readLine().also { strLine = it } != null) {
                    // Every line gets "\n" appended, so original line endings are normalized and a
                    // non-empty body always ends with a newline.
                    msgBuilder.append(strLine).append("\n")
                }
                reader.close()
                if (flags and CoreHttp.HTTP_LOG_RESPONSE == CoreHttp.HTTP_LOG_RESPONSE) {
                    http.printResponse(newUrlPath, code, responseMessage, msgBuilder.toString())
                }
                val tokenMap = HashMap<String, String>()
                // The MD5 of the token and the request URL are passed to the parser together with
                // the body.
                tokenMap["original_token"] = CryptoUtils.md5(token)
                tokenMap["original_url"] = StringUtils.concat(url.toString())
                val result = HttpUtils.fromJsonResponse<T?>(msgBuilder.toString(), responseType, tokenMap)
                // A result that is not a DataResponse, or whose success() is false, is still
                // delivered through onSuccess; this branch only adds logging.
                if (result !is DataResponse<*> || !result.success()) {
                    if (flags == CoreHttp.HTTP_LOG_FAIL) {
                        http.printResponse(newUrlPath, code, responseMessage, msgBuilder.toString())
                    }
                }
                // result is typed T? and is passed to onSuccess as it is, even when null.
                ThreadUtils.get().executeMain { callback?.onSuccess(result) }
            } else {
                val msgBuilder = StringBuffer()
                // The error body is read only when the server sends a positive Content-Length. For
                // an unknown length (-1) or an empty body, the failure is logged with an empty
                // message.
                if (httpUrlConnection.contentLength > 0) {
                    val encodingForError = httpUrlConnection.contentEncoding
                    // Error statuses deliver their body on errorStream; other statuses on inputStream.
                    val bodyStream = httpUrlConnection.errorStream ?: httpUrlConnection.inputStream
                    reader = if ("gzip" == encodingForError) {
                        BufferedReader(
                            InputStreamReader(
                                GZIPInputStream(bodyStream),
                                StandardCharsets.UTF_8
                            )
                        )
                    } else {
                        BufferedReader(InputStreamReader(bodyStream, StandardCharsets.UTF_8))
                    }
                    var strLine: String?
                    while (reader.readLine().also { strLine = it } != null) {
                        msgBuilder.append(strLine).append("\n")
                    }
                    reader.close()
                }
                if (flags and CoreHttp.HTTP_LOG_FAIL == CoreHttp.HTTP_LOG_FAIL) {
                    http.printResponse(newUrlPath, code, responseMessage, msgBuilder.toString())
                }
                ThreadUtils.get().executeMain { callback?.onFail(code, Exception(errMessage)) }
            }
        } catch (e: Exception) {
            if (flags and CoreHttp.HTTP_LOG_FAIL == CoreHttp.HTTP_LOG_FAIL) {
                http.printException(e)
            }
            try {
                outputStream?.close()
            } catch (e1: IOException) {
                http.printException(e1)
            }
            try {
                reader?.close()
            } catch (e1: IOException) {
                http.printException(e1)
            }
            ThreadUtils.get().executeMain { callback?.onFail(0, e) }
        }
    }
}

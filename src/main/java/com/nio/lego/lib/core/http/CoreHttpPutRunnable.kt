/*
 * Performs one signed HTTP PUT with a JSON body on whichever thread calls run, and delivers the
 * outcome to the callback on the main thread. The query map gains hash_type and a signature over
 * method, path, app key, token, queries and body, then is URL-encoded onto the base URL. A 200
 * body, gunzipped when needed, is parsed into the given type and passed to onSuccess; any other
 * status or thrown exception goes to onFail. The mode bits choose which requests, responses and
 * failures are printed through coreHttp.
 */
package com.nio.lego.lib.core.http

import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.JsonUtils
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

class CoreHttpPutRunnable(
    private val data: Any?,
    private val queries: MutableMap<String, Any?>?,
    private val headers: Map<String, Any?>?,
    private val coreHttp: CoreHttp,
    private val path: String,
    private val appKey: String,
    private val accessToken: String,
    private val baseUrlWithVersion: String,
    private val mode: Int,
    private val sslContext: SSLContext?,
    private val type: Type,
    private val callback: CoreHttp.CoreHttpCallback<Any>?
) : CoreHttpRunnable {
    override fun run() {
        var connection: HttpURLConnection? = null
        var out: OutputStream? = null
        var reader: BufferedReader? = null
        try {
            // A null payload becomes an empty body, and that empty string is also what gets
            // signed.
            val dataParams = if (data != null) JsonUtils.toJson(data) else ""
            // A non-null queries map is used as is, so hash_type and sign are written into the
            // caller's map.
            val params = queries ?: mutableMapOf()
            val headersFromCallback = headers ?: mutableMapOf()
            // hash_type is added before signing so the signature covers it, while sign is added
            // afterwards and is not part of the signed set.
            params["hash_type"] = coreHttp.hashType
            // The coreHttp hash type picks which of the two signing routines produces the
            // signature.
            val signature = if (coreHttp.isHashTypeSha256()) {
                CoreHttp.signUrl("PUT", path, appKey, accessToken, params, dataParams)
            } else {
                HttpUtils.signUrl("PUT", path, appKey, accessToken, params, dataParams)
            }
            params["sign"] = signature
            val builder = StringBuilder()
            for ((key, value) in params) {
                builder.append(key).append("=")
                    .append(if (value == null) "" else URLEncoder.encode(value.toString(), "UTF-8"))
                    .append("&")
            }

            // Drops the trailing "&", e.g. "hash_type=x&sign=y&" becomes "hash_type=x&sign=y".
            val parameters = if (builder.isNotEmpty()) {
                builder.substring(0, builder.length - 1)
            } else ""

            var targetUrl = StringUtils.concat(baseUrlWithVersion, path)
            if (parameters.isNotEmpty()) {
                // A base such as "h/a?x=1" gets "&" plus the parameters, "h/a?" gets them
                // directly, and "h/a" gets "?" first.
                targetUrl = if (targetUrl!!.contains("?")) {
                    if (targetUrl.endsWith("?")) {
                        "$targetUrl$parameters"
                    } else {
                        "$targetUrl&$parameters"
                    }
                } else {
                    "$targetUrl?$parameters"
                }
            }

            // mode is a bit mask selecting what gets logged
            if ((mode and CoreHttp.HTTP_LOG_REQUEST) == CoreHttp.HTTP_LOG_REQUEST) {
                coreHttp.printRequest(targetUrl, dataParams)
            }

            val url = URL(targetUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false
            // Redirects are not followed, so a 3xx status takes the failure path below.
            connection.instanceFollowRedirects = false

            if (connection is HttpsURLConnection) {
                // HTTPS connections always get this hostname verifier; the socket factory is
                // replaced only when an SSLContext was supplied.
                connection.hostnameVerifier = HttpUtils.getNioHostNameVerifier()

                sslContext?.let {
                    connection.sslSocketFactory = it.socketFactory
                }
            }

            // Connect and read each time out after 60 seconds; a timeout lands in the catch block.
            connection.connectTimeout = 60 * 1000
            connection.readTimeout = 60 * 1000
            connection.requestMethod = "PUT"
            // Caller headers are added first, so the setRequestProperty calls below replace any
            // caller value for the same names.
            for ((key, value) in headersFromCallback) {
                val head = value?.toString() ?: ""
                connection.addRequestProperty(key, head)
            }

            val bodyBytes = dataParams!!.toByteArray(StandardCharsets.UTF_8)
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("charset", "utf-8")
            // Length counts UTF-8 bytes, not characters, so "é" contributes 2.
            connection.setRequestProperty("Content-Length", bodyBytes.size.toString())

            out = connection.getOutputStream()
            out?.write(bodyBytes)
            out?.flush()
            out?.close()

            val responseCode = connection.responseCode
            val responseMessage = connection.responseMessage
            val errorMessage = "Code : $responseCode, Response : $responseMessage, Url = $url"

            // Only exactly 200 counts as success; 201 or 204 fall through to onFail.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val stringBuffer = StringBuffer()
                val input = if ("gzip" == connection.contentEncoding) {
                    BufferedReader(
                        InputStreamReader(
                            GZIPInputStream(connection.inputStream),
                            StandardCharsets.UTF_8
                        )
                    )
                } else {
                    BufferedReader(
                        InputStreamReader(connection.inputStream, StandardCharsets.UTF_8)
                    )
                }

                reader = input
                // readLine strips line terminators, so each line is re-terminated with "\n"; the
                // logged and parsed text therefore ends with a newline.
                var line = input.readLine()
                while (line != null) {
                    stringBuffer.append(line)
                    stringBuffer.append("\n")
                    line = input.readLine()
                }

                input.close()
                if ((mode and CoreHttp.HTTP_LOG_RESPONSE) == CoreHttp.HTTP_LOG_RESPONSE) {
                    coreHttp.printResponse(
                        targetUrl,
                        responseCode,
                        responseMessage,
                        stringBuffer.toString()
                    )
                }

                val additionals = hashMapOf<String, String>()
                // The token's MD5 and the URL are handed to the parser, not the raw token.
                additionals["original_token"] = CryptoUtils.md5(accessToken)
                additionals["original_url"] = StringUtils.concat(url.toString())

                val response = HttpUtils.fromJsonResponse<Any>(
                    stringBuffer.toString(),
                    type,
                    additionals
                )
                // The mode test here is equality, not a bit test, so this only prints when mode is
                // exactly HTTP_LOG_FAIL.
                if ((response !is DataResponse<*> || !response.success()) && mode == CoreHttp.HTTP_LOG_FAIL) {
                    coreHttp.printResponse(
                        targetUrl,
                        responseCode,
                        responseMessage,
                        stringBuffer.toString()
                    )
                }
                // Callbacks always run through executeMain rather than on the network thread.
                ThreadUtils.get()
                    .executeMain {
                        callback?.onSuccess(response)
                    }

                // Returning skips the failure path; the finally block still disconnects.
                return
            }

            // if response status is not HTTP_OK
            // read the response body from the stream
            val stringBuffer = StringBuffer()

            // The body is read only when the server declares a positive Content-Length, so a
            // response with unknown length reports an empty body.
            if (connection.contentLength > 0) {
                // The error stream is preferred; if it is null the input stream is used, and an
                // exception from it is handled by the catch block, which reports code 0 instead of
                // the status.
                val bodyStream = connection.errorStream ?: connection.inputStream
                val input = if ("gzip" == connection.contentEncoding) {
                    BufferedReader(
                        InputStreamReader(
                            GZIPInputStream(bodyStream),
                            StandardCharsets.UTF_8
                        )
                    )
                } else {
                    BufferedReader(
                        InputStreamReader(bodyStream, StandardCharsets.UTF_8)
                    )
                }

                reader = input
                var line = input.readLine()
                while (line != null) {
                    stringBuffer.append(line)
                    stringBuffer.append("\n")
                    line = input.readLine()
                }

                input.close()
            }

            if ((mode and CoreHttp.HTTP_LOG_FAIL) == CoreHttp.HTTP_LOG_FAIL) {
                coreHttp.printResponse(
                    targetUrl,
                    responseCode,
                    responseMessage,
                    stringBuffer.toString()
                )
            }

            ThreadUtils.get()
                .executeMain {
                    // The exception message carries status code, status text and URL, e.g. "Code :
                    // 404, Response : Not Found, Url = ...".
                    callback?.onFail(responseCode, Exception(errorMessage))
                }
        } catch (ex: Exception) {
            // Any exception, from URL parsing through JSON parsing, ends here and is reported with
            // code 0.
            if ((mode and CoreHttp.HTTP_LOG_FAIL) == CoreHttp.HTTP_LOG_FAIL) {
                coreHttp.printException(ex)
            }

            // Streams may still be open if the exception interrupted writing or reading; close
            // errors are printed whatever the mode.
            try {
                out?.close()
            } catch (e: IOException) {
                coreHttp.printException(e)
            }

            try {
                reader?.close()
            } catch (e: IOException) {
                coreHttp.printException(e)
            }

            ThreadUtils.get().executeMain {
                callback?.onFail(0, ex)
            }
        } finally {
            // Runs on every path, including the early return after success.
            connection?.disconnect()
        }
    }
}

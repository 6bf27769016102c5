/*
 * Sends one POST request with a JSON body on the calling thread and hands the outcome to the
 * callback on the main thread. run serializes the body, optionally adds hash_type and sign query
 * parameters, builds the URL from host, path and encoded parameters, then writes the body, gzipped
 * if asked, over HttpURLConnection. A 200 response is read as UTF-8 text and is either parsed
 * through HttpUtils.fromJsonResponse when a type is given or passed on as a raw string. Any other
 * status reaches onFail with that code, and any thrown exception reaches onFail with code 0; the
 * bits of flag decide what gets logged.
 */
package com.nio.lego.lib.core.http

import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.JsonUtils
import com.nio.lego.lib.core.utils.StringUtils
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * Holds everything one request needs; a non-null params map is the caller's own map and run adds
 * hash_type and sign to it, so reusing that map for another request carries those keys over.
 */
class PostBodyRunnable<T> internal constructor(
    private val body: Any?,
    private val params: MutableMap<String, Any?>?,
    private val headers: MutableMap<String, Any?>?,
    private val signEncrypt: Boolean,
    private val gzip: Boolean,
    private val http: CoreHttp,
    private val path: String,
    private val appSecret: String,
    private val accessToken: String?,
    private val host: String?,
    private val flag: Int,
    private val sslContext: SSLContext?,
    private val type: Type?,
    private val callback: CoreHttp.CoreHttpCallback<T>?,
) : CoreHttpRunnable {

    override fun run() {
        // Declared outside the try so the catch block can close the streams and the finally block
        // can disconnect.
        var urlConnection: HttpURLConnection? = null
        var outputStream: OutputStream? = null
        var reader: BufferedReader? = null
        try {
            // finish part of body
            val sendBody = if (null != body) {
                // A null body becomes an empty string, which is still sent, with Content-Length 0.
                JsonUtils.toJson(body)
            } else {
                ""
            }

            // finish part of params
            val finalParams = params ?: HashMap<String, Any?>()
            val finalHeaders = headers ?: HashMap<String, Any?>()
            if (signEncrypt) {
                // hash_type is put in before signing so it is part of the signed parameters.
                finalParams["hash_type"] = http.hashType
                // a gzipped body is signed without its content
                val signedBody = if (gzip) {
                    null
                } else {
                    sendBody
                }

                // Both signers get the same arguments; http.isHashTypeSha256 alone picks which one
                // runs.
                var sign: String?
                if (http.isHashTypeSha256()) sign = CoreHttp.signUrl(
                    "POST",
                    path,
                    appSecret,
                    accessToken,
                    finalParams,
                    signedBody,
                )
                else sign = HttpUtils.signUrl(
                    "POST",
                    path,
                    appSecret,
                    accessToken,
                    finalParams,
                    signedBody,
                )
                // sign is added only after it is computed, so it is never part of its own input.
                finalParams["sign"] = sign
            }

            val sb = java.lang.StringBuilder()
            val entrySet = finalParams.entries
            for ((key, value) in entrySet) {
                sb.append(key)
                sb.append("=")
                // Values are URL-encoded as UTF-8 and null values become empty, while keys are
                // appended as they are; for example a="1 b" and c=null give "a=1+b&c=&", and the
                // trailing & is cut below.
                sb.append(if (value == null) "" else URLEncoder.encode(value.toString(), "UTF-8"))
                sb.append("&")
            }
            val param = if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
            // host followed by path
            var url = StringUtils.concat(host, path)
            if (param.isNotEmpty()) {
                url = if (url!!.contains("?")) {
                    if (url.endsWith("?")) {
                        // url ends with ?, append params directly
                        "$url$param"
                    } else {
                        // url already has a query, join with &
                        "$url&$param"
                    }
                } else {
                    // no query yet, start one with ?
                    "$url?$param"
                }
            }
            // print information about request
            if (CoreHttp.HTTP_LOG_REQUEST == (flag and CoreHttp.HTTP_LOG_REQUEST)) http.printRequest(
                url,
                sendBody
            )
            // network
            val netURL = URL(url)
            // openConnection does not connect yet, so the request settings below still take effect
            // before getOutputStream.
            val urlConn: HttpURLConnection = netURL.openConnection() as HttpURLConnection

            urlConnection = urlConn
            // allow input and output
            urlConn.setDoOutput(true)
            urlConn.setDoInput(true)
            // do not use caches
            urlConn.setUseCaches(false)

            // Redirects are not followed, so any 3xx status lands in the failure branch below.
            urlConn.instanceFollowRedirects = false

            if (urlConn is HttpsURLConnection) {
                val hnv = HttpUtils.getNioHostNameVerifier()
                urlConn.setHostnameVerifier(hnv)
                // Without an sslContext, the connection keeps its default socket factory.
                sslContext?.run {
                    urlConn.setSSLSocketFactory(socketFactory)
                }
            }
            // Connect and read each time out after 60 seconds.
            urlConn.setConnectTimeout(60000)
            urlConn.setReadTimeout(60000)
            urlConn.setRequestMethod("POST")
            val headersEntries = finalHeaders.entries
            for ((key, value) in headersEntries) {
                // Caller headers go in first; the setRequestProperty calls below replace any
                // caller header with the same name, such as Content-Type.
                urlConn.addRequestProperty(key, value?.toString() ?: "")
            }
            var bodyBytes: ByteArray = sendBody!!.toByteArray(StandardCharsets.UTF_8)
            urlConn.setRequestProperty("Content-Type", "application/json")
            urlConn.setRequestProperty("charset", "utf-8")
            // set compress or not
            if (gzip) {
                urlConn.setRequestProperty("Content-Encoding", "gzip")
                val byteArrayOutputStream = ByteArrayOutputStream()
                val gzipOutputStream = GZIPOutputStream(byteArrayOutputStream)
                gzipOutputStream.write(bodyBytes)
                gzipOutputStream.flush()
                // The stream is closed before toByteArray so the gzip trailer is included in bodyBytes.
                gzipOutputStream.close()
                // After compression, bodyBytes holds the gzip bytes instead of the UTF-8 JSON.
                bodyBytes = byteArrayOutputStream.toByteArray()
                byteArrayOutputStream.close()
                // gzip responses are asked for only when the request itself is gzipped, but the
                // response is decoded by its Content-Encoding in either case.
                urlConn.setRequestProperty("Accept-Encoding", "gzip")
            }
            // The length is that of the bytes actually written, so it is the compressed size when
            // gzip is on.
            urlConn.setRequestProperty("Content-Length", bodyBytes.size.toString())
            outputStream = urlConn.getOutputStream()
            outputStream.write(bodyBytes)
            outputStream.flush()
            outputStream.close()
            // Reading the status code is what waits for the server's reply after the body has been
            // sent.
            val responseCode = urlConn.getResponseCode()
            val responseMessage = urlConn.getResponseMessage()

            val info = java.lang.StringBuilder()
            info.append("Code : ")
            info.append(responseCode)
            info.append(", Response : ")
            info.append(responseMessage)
            info.append(", Url = ")
            info.append(netURL)
            // msg becomes the message of the Exception given to onFail for a non-200 status.
            val msg = info.toString()
            // Only exactly 200 counts as success; 201 or 204 go to the failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val stringBuffer = StringBuffer()
                val inputStream =
                    if (urlConn.getContentEncoding() != null && "gzip" == urlConn.getContentEncoding()) {
                        GZIPInputStream(urlConn.getInputStream())
                    } else {
                        urlConn.getInputStream()
                    }
                val br = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                reader = br
                var line: String?
                while ((br.readLine().also { line = it }) != null) {
                    stringBuffer.append(line)
                    stringBuffer.append("\n")
                }
                br.close()

                if (CoreHttp.HTTP_LOG_RESPONSE == (flag and CoreHttp.HTTP_LOG_RESPONSE)) {
                    http.printResponse(
                        url,
                        responseCode,
                        responseMessage,
                        stringBuffer.toString(),
                    )
                }
                // Without a type, the callback receives the raw response text.
                if (null != type) {
                    val extra = HashMap<String, String>()
                    // extra gives fromJsonResponse the md5 of accessToken and the final request URL.
                    extra["original_token"] = CryptoUtils.md5(accessToken)
                    extra["original_url"] = StringUtils.concat(netURL.toString())
                    val result =
                        HttpUtils.fromJsonResponse<Any>(stringBuffer.toString(), type, extra)
                    if (!((result is DataResponse<*>) && result.success()) && CoreHttp.HTTP_LOG_FAIL == flag) http.printResponse(
                        url,
                        responseCode,
                        responseMessage,
                        stringBuffer.toString(),
                    )
                    // The cast to T is unchecked, so a result that does not match T is not caught
                    // here but only where the callback uses it.
                    ThreadUtils.get().executeMain { callback?.onSuccess(result as T?) }
                } else {
                    if (CoreHttp.HTTP_LOG_FAIL == flag) {
                        http.printResponse(
                            url,
                            responseCode,
                            responseMessage,
                            stringBuffer.toString(),
                        )
                    }
                    ThreadUtils.get().executeMain { callback?.onSuccess(stringBuffer.toString() as T?) }
                }
            } else {
                val stringBuffer = StringBuffer()
                // a failing error body does not stop the status callback
                try {
                    // The body is only read when Content-Length is positive; a response with
                    // unknown length (-1) leaves the text empty.
                    if (urlConn.getContentLength() > 0) {
                        // getErrorStream may be null, and the fallback getInputStream can throw
                        // for an error status; the catch below absorbs that.
                        val rawStream = urlConn.getErrorStream() ?: urlConn.getInputStream()
                        val inputStream =
                            if ("gzip" == urlConn.getContentEncoding()) {
                                GZIPInputStream(rawStream)
                            } else {
                                rawStream
                            }
                        val br = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                        reader = br
                        var line: String?
                        while ((br.readLine().also { line = it }) != null) {
                            stringBuffer.append(line)
                            stringBuffer.append("\n")
                        }
                        br.close()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (CoreHttp.HTTP_LOG_FAIL == (flag and CoreHttp.HTTP_LOG_FAIL)) {
                    http.printResponse(
                        url,
                        responseCode,
                        responseMessage,
                        stringBuffer.toString(),
                    )
                }
                // The callback gets the real HTTP status together with msg.
                ThreadUtils.get().executeMain { callback?.onFail(responseCode, Exception(msg)) }
            }
        } catch (e: Exception) {
            // This branch covers failures before any usable status arrives, such as connection
            // errors, timeouts or parse errors, and reports them with code 0.
            if (CoreHttp.HTTP_LOG_FAIL == (flag and CoreHttp.HTTP_LOG_FAIL)) {
                http.printException(e)
            }
            // Closes the streams that are still open when an exception interrupts writing or
            // reading; each close is guarded on its own so one failure does not skip the other.
            try {
                outputStream?.close()
            } catch (ex: IOException) {
                http.printException(ex)
            }
            try {
                reader?.close()
            } catch (ex: IOException) {
                http.printException(ex)
            }
            ThreadUtils.get().executeMain { callback?.onFail(0, e) }
        } finally {
            // Runs on every path, success, failure status or exception, releasing the connection.
            urlConnection?.disconnect()
        }
    }
}

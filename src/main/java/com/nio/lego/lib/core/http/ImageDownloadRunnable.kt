/*
 * Downloads a URL with one GET request, writes the body to filePath through http.readStream, and
 * reports the outcome on the main thread. For a 200 status, the body is written either
 * decompressed or as received, depending on Content-Encoding, and then onSuccess gets the path.
 * Every other status, an unsupported encoding, or an IOException goes to onFail. The
 * HTTP_LOG_RESPONSE bit in flags only decides whether failures are logged.
 */
package com.nio.lego.lib.core.http

import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

internal class ImageDownloadRunnable(
    private val url: String,
    private val flags: Int,
    private val http: CoreHttp,
    private val filePath: String,
    private val callback: CoreHttp.CoreHttpCallback<String>?
) : CoreHttpRunnable {
    override fun run() {
        var httpUrlConnection: HttpURLConnection? = null
        try {
            val imageUrl = URL(url)
            httpUrlConnection = imageUrl.openConnection() as HttpURLConnection
            httpUrlConnection.apply {
                doInput = true
                useCaches = false
                // Redirects are not followed, so a 3xx status goes to the non-200 branch and
                // onFail gets that code, e.g. 302.
                instanceFollowRedirects = false
                connectTimeout = 60000
                readTimeout = 60000
                requestMethod = "GET"
            }
            // Reading the status sends the request. The input stream is read only for 200, as it
            // throws for a status of 400 or above, which then goes to onFail with its code.
            val code = httpUrlConnection.responseCode
            val responseMessage = httpUrlConnection.responseMessage
            val errMessage = "Code : $code, Response : $responseMessage, Url = $imageUrl"
            if (code == HttpURLConnection.HTTP_OK) {
                val inputStream = BufferedInputStream(httpUrlConnection.inputStream)
                val contentEncoding =
                    httpUrlConnection.getHeaderField("Content-Encoding")
                // Only gzip-encoded or unencoded bodies are written to the file
                if (contentEncoding != null) {
                    // This is a substring test, so "x-gzip" also counts as gzip. An encoding such
                    // as "deflate" makes onFail report code 200, even though the server answered
                    // OK.
                    if (contentEncoding.contains("gzip")) {
                        http.readStream(GZIPInputStream(inputStream), filePath)
                        ThreadUtils.get().executeMain { callback?.onSuccess(filePath) }
                    } else {
                        ThreadUtils.get().executeMain { callback?.onFail(code, Exception(errMessage)) }
                    }
                } else {
                    http.readStream(inputStream, filePath)
                    ThreadUtils.get().executeMain { callback?.onSuccess(filePath) }
                }
            } else {
                // This is a bit test: logging happens when the HTTP_LOG_RESPONSE bit is set,
                // whatever other bits flags holds.
                if (flags and CoreHttp.HTTP_LOG_RESPONSE == CoreHttp.HTTP_LOG_RESPONSE) {
                    CoreLog.i("CoreHttp", """-->http error code:$code
     error message:${httpUrlConnection.responseMessage}
     """.trimIndent()
                    )
                }
                ThreadUtils.get().executeMain { callback?.onFail(code, Exception(errMessage)) }
                httpUrlConnection.disconnect()
            }
        } catch (e: IOException) {
            if (flags and CoreHttp.HTTP_LOG_RESPONSE == CoreHttp.HTTP_LOG_RESPONSE) {
                CoreLog.i("CoreHttp", "--> Download Image exception$url exception is ${e.message}")
            }
            // Code 0 means no HTTP status was obtained, for example an unreachable host or a
            // malformed URL, since MalformedURLException is an IOException. Errors from readStream
            // while writing the file also land here.
            ThreadUtils.get().executeMain { callback?.onFail(0, e) }
        }
    }
}

/*
 * Builds one runnable per request type (GET, DELETE, PUT, form POST, body POST, image download)
 * and submits it to the shared ThreadUtils executor, so every public request method returns at
 * once and results arrive through CoreHttpCallback. Shorter overloads fill in defaults step by
 * step: a null SSLContext, then HTTP_LOG_ALL, then gzip and signing flags set to true, before the
 * longest overload creates the runnable. Each runnable receives `this`, so it can reach the
 * instance's hashType and its internal logging and stream helpers. The companion's signUrl builds
 * the canonical string that is hashed, and cancelAllRequest removes queued CoreHttpRunnable tasks
 * from the same executor.
 */
package com.nio.lego.lib.core.http

import android.text.TextUtils
import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.core.utils.StringUtils
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Comparator
import java.util.TreeMap
import javax.net.ssl.SSLContext

/**
 * The constructor is private, so the only instances are the two companion singletons, and hashType
 * never changes after construction.
 */
class CoreHttp private constructor(val hashType: String) {
    companion object {
        private const val TAG = "CoreHttp"

        const val HASH_TYPE_MD5: String = "md5"
        const val HASH_TYPE_SHA256: String = "sha256"

        /**
         * These are bit flags tested with `and`: REQUEST is bit 1, FAIL is bit 2, RESPONSE (6)
         * sets bits 2 and 4, and ALL (7) sets every bit, so RESPONSE also carries the FAIL bit.
         */
        const val HTTP_LOG_NONE: Int = 0
        const val HTTP_LOG_REQUEST: Int = 1
        const val HTTP_LOG_FAIL: Int = 2
        const val HTTP_LOG_RESPONSE: Int = 6
        const val HTTP_LOG_ALL: Int = 7

        /**
         * Both singletons are created when the companion loads, and they differ only in the
         * hashType they carry.
         */
        private val sInstance = CoreHttp(HASH_TYPE_SHA256)
        private val sInstanceMd5 = CoreHttp(HASH_TYPE_MD5)

        fun get(): CoreHttp {
            return sInstance
        }

        fun getWithMd5(): CoreHttp {
            return sInstanceMd5
        }

        /**
         * 按规范拼接url并计算sha256签名
         */
        fun signUrl(
            method: String?,
            path: String?,
            appSecret: String?,
            accessToken: String?,
            paramsMap: Map<String, Any?>?,
            json: String?,
        ): String? {
            // A missing method or path returns an empty string without hashing anything, so
            // callers get "" instead of a digest.
            if (method == null || path == null) {
                return ""
            }

            val jsonBody = json ?: ""
            val token = accessToken ?: ""
            val secret = appSecret ?: ""

            // The sorted map makes the signed string independent of the caller's map order, and
            // later puts overwrite earlier ones, so a caller key named "jsonBody" is replaced by
            // the body below.
            val map: TreeMap<String, Any?> = TreeMap(MapValueComparator())
            paramsMap?.let {
                map.putAll(it)
            }

            if (!TextUtils.isEmpty(jsonBody)) {
                map["jsonBody"] = jsonBody
            }

            val builder = StringBuilder()
            builder.append(method)
            // A slash is added only when the path lacks one, so "GET" with "v1/x" and "GET" with
            // "/v1/x" both give "GET/v1/x".
            if (!path.startsWith("/")) {
                builder.append("/")
                builder.append(path)
            } else {
                builder.append(path)
            }

            builder.append("?")
            for ((key, value) in map) {
                var tValue = value
                // A null value is signed as an empty value, giving a pair such as "a=".
                if (tValue == null) {
                    tValue = ""
                }
                // Empty keys are skipped and contribute nothing to the signed text.
                if (TextUtils.isEmpty(key)) {
                    continue
                }

                // The keys "sign" and "sig" are left out, so an existing signature value is not fed
                // into its own hash.
                if (StringUtils.compare(key, "sign")) {
                    continue
                }

                if (StringUtils.compare(key, "sig")) {
                    continue
                }

                builder.append(key)
                builder.append("=")
                builder.append(tValue)
                builder.append("&")
            }
            // This drops the trailing '&'. Example: GET, path "/a", params {b=2, a=1}, secret "S"
            // and token "T" give "GET/a?a=1&b=2ST". With no params, the '?' stays and the result
            // is "GET/a?ST".
            if (map.size != 0) {
                builder.deleteCharAt(builder.length - 1)
            }
            // The secret and token are appended directly after the query with no separator, secret
            // first.
            builder.append(secret).append(token)
            val waitToSignUrl = builder.toString()
            return CryptoUtils.sha256(waitToSignUrl)
        }
    }

    /**
     * The get, put and delete overloads cast this to CoreHttpCallback<Any>? before handing it to a
     * runnable, and generics are erased at runtime, so T is not checked there.
     */
    interface CoreHttpCallback<T> {
        fun onSuccess(entity: T?)
        fun onFail(errCode: Int, throwable: Throwable?)
    }

    /**
     * Uses plain String.compareTo, so ordering is case-sensitive by character code, for example
     * "B" sorts before "a".
     */
    class MapValueComparator : Comparator<String> {

        override fun compare(key1: String, key2: String): Int {
            return key1.compareTo(key2)
        }
    }

    /**
     * True only for the instance returned by get(), and false for getWithMd5().
     */
    internal fun isHashTypeSha256(): Boolean {
        return HASH_TYPE_SHA256 == hashType
    }

    internal fun printException(throwable: Throwable) {
        CoreLog.exception(TAG, throwable.message, throwable)
    }

    /**
     * Logs at info level with the body and its character count. The body is dereferenced with !!,
     * so callers must pass a non-null body.
     */
    internal fun printRequest(urlPath: String?, body: String?) {
        CoreLog.i(
            TAG,
            """
            --> POST $urlPath
            --> BODY 
            
            $body
            --> END POST (${body!!.length}B body)
            """.trimIndent()
        )
    }

    /**
     * Status-only variant that logs at warn level without a body.
     */
    private fun printResponse(
        urlPath: String?,
        resCode: Int,
        resMessage: String?
    ) {
        val log = StringUtils.concat("<-- ", "$resCode ", "$resMessage ", urlPath)
        CoreLog.w(TAG, log)
    }

    /**
     * Produces text such as "<-- 200 OK /p", a blank line, the body, then "<-- Response(2B body)",
     * where the number is resBody.length in characters.
     */
    internal fun printResponse(
        urlPath: String?,
        resCode: Int,
        resMessage: String?,
        resBody: String
    ) {
        val log = StringUtils.concat(
            "<-- ",
            "$resCode ",
            "$resMessage ",
            urlPath,
            "\n\n",
            resBody,
            "\n",
            "<-- Response",
            "(${resBody.length}",
            "B body)"
        )
        CoreLog.i(TAG, log)
    }

    /**
     * Failures while creating or opening the file propagate. An IOException during the copy is
     * logged and rethrown, and the file may be left partly written.
     */
    @Throws(IOException::class)
    internal fun readStream(inputStream: InputStream, fileName: String) {
        // The file is created if missing, and FileOutputStream truncates any existing content
        // before the copy starts.
        val outputFile = File(fileName)
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }
        val fos = FileOutputStream(outputFile)
        val buffer = ByteArray(1024 * 4)
        var readCount = 0
        try {
            // read returns -1 only at end of stream, so a zero-length read writes nothing and the
            // loop continues.
            while (inputStream.read(buffer).also { readCount = it } > -1) {
                fos.write(buffer, 0, readCount)
            }
            // The input stream is closed only after a complete copy. If the copy throws, the
            // caller's stream is left open.
            inputStream.close()
            fos.flush()
        } catch (e: IOException) {
            printException(e)
            throw e
        } finally {
            // The output stream is closed on both success and failure, and errors during closing
            // are not reported.
            IoUtils.closeQuietly(fos)
        }
    }

    /**
     * Only tasks still waiting in the executor's queue are considered, and of those only
     * CoreHttpRunnable instances are cancelled; other queued tasks are left alone.
     */
    fun cancelAllRequest() {
        val queue = ThreadUtils.get().getExecutor().queue
        val iter: Iterator<Runnable?> = queue.iterator()
        while (iter.hasNext()) {
            val runnable = iter.next()
            if (runnable is CoreHttpRunnable) {
                try {
                    ThreadUtils.get().cancelRunnable(runnable)
                } catch (e: RuntimeException) {
                    printException(e)
                }
            }
        }
    }

    /**
     * Defaults to a null SSLContext.
     */
    fun <T> get(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: Map<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?
    ) {
        get(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            paramsIn,
            type,
            callback,
            null
        )
    }

    /**
     * Defaults logging to HTTP_LOG_ALL.
     */
    fun <T> get(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: Map<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?
    ) {
        get(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            paramsIn,
            type,
            callback,
            sslContext,
            HTTP_LOG_ALL
        )
    }

    fun <T> get(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: Map<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int
    ) {
        // A null appSecret, path, token or host becomes an empty string, while the params, query
        // and header maps are passed on unchanged and may be null.
        val runnable = CoreHttpGetRunnable(
            log,
            callback as CoreHttpCallback<Any>?,
            this,
            appSecret ?: "",
            path ?: "",
            accessToken ?: "",
            host ?: "",
            type,
            paramsIn,
            moreQueryIn,
            headersIn,
            sslContext
        )
        // The request runs on the executor thread, so this method returns before any callback is
        // invoked.
        ThreadUtils.get().execute(runnable)
    }

    fun <T> postBody(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        body: Any?,
        type: Type,
        callback: CoreHttpCallback<T>?,
    ) {
        // Defaults to a null SSLContext.
        postBody(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            body,
            type,
            callback,
            null
        )
    }

    fun <T> postBody(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        body: Any?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
    ) {
        // Defaults logging to HTTP_LOG_ALL.
        postBody(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            body,
            type,
            callback,
            sslContext,
            HTTP_LOG_ALL
        )
    }

    fun <T> postBody(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        body: Any?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int
    ) {
        // The two trailing values are gzipEnable and needSign, both true, so every shorter
        // postBody overload compresses and signs.
        postBody(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            body,
            type,
            callback,
            sslContext,
            log,
            true,
            true
        )
    }

    fun <T> postForm(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
    ) {
        // Defaults to a null SSLContext.
        postForm(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            paramsIn,
            type,
            callback,
            null
        )
    }

    fun <T> put(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        body: Any?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int,
        gzipEnable: Boolean
    ) {
        // Unlike CoreHttpGetRunnable, this constructor takes path before appSecret. Check each
        // runnable's parameter order before adding or moving arguments.
        val runnable = CoreHttpPutRunnable(
            body,
            moreQueryIn,
            headersIn,
            this,
            path ?: "",
            appSecret ?: "",
            accessToken ?: "",
            host ?: "",
            log,
            sslContext,
            type,
            callback as CoreHttpCallback<Any>?
        )
        ThreadUtils.get().execute(runnable)
    }

    fun <T> postForm(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?
    ) {
        // Defaults logging to HTTP_LOG_ALL.
        postForm(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            paramsIn,
            type,
            callback,
            sslContext,
            HTTP_LOG_ALL
        )
    }

    fun <T> postForm(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int
    ) {
        // Enables gzip by default.
        postForm(
            host,
            path,
            appSecret,
            accessToken,
            headersIn,
            moreQueryIn,
            paramsIn,
            type,
            callback,
            sslContext,
            log,
            true
        )
    }

    fun <T> postForm(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int,
        gzipEnable: Boolean
    ) {
        // The headers are copied into a new mutable map, so changes the runnable makes through it
        // do not reach the caller's map. The accessToken is passed through even when it is null.
        val runnable = PostFormRunnable(
            paramsIn,
            moreQueryIn,
            headersIn?.toMutableMap(),
            this,
            path ?: "",
            appSecret ?: "",
            accessToken,
            host ?: "",
            sslContext,
            log,
            gzipEnable,
            type,
            callback
        )
        ThreadUtils.get().execute(runnable)
    }

    fun <T> postBody(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: MutableMap<String, Any?>?,
        body: Any?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int,
        gzipEnable: Boolean,
        needSign: Boolean
    ) {
        // The host and accessToken are passed through even when null, unlike the GET path, which
        // turns them into empty strings.
        val runnable = PostBodyRunnable(
            body,
            moreQueryIn,
            headersIn?.toMutableMap(),
            needSign,
            gzipEnable,
            this,
            path ?: "",
            appSecret ?: "",
            accessToken,
            host,
            log,
            sslContext,
            type,
            callback
        )
        ThreadUtils.get().execute(runnable)
    }

    fun <T> delete(
        host: String?,
        path: String?,
        appSecret: String?,
        accessToken: String?,
        headersIn: Map<String, Any?>?,
        moreQueryIn: Map<String, Any?>?,
        paramsIn: MutableMap<String, Any?>?,
        type: Type,
        callback: CoreHttpCallback<T>?,
        sslContext: SSLContext?,
        log: Int
    ) {
        // The argument order here puts path before appSecret, the reverse of the GET runnable,
        // even though both constructors take the same set of values.
        val runnable = CoreHttpDeleteRunnable(
            log,
            callback as CoreHttpCallback<Any>?,
            this,
            path ?: "",
            appSecret ?: "",
            accessToken ?: "",
            host ?: "",
            type,
            paramsIn,
            moreQueryIn,
            headersIn,
            sslContext
        )
        ThreadUtils.get().execute(runnable)
    }

    /**
     * 文件已存在且不强制下载时直接返回，否则删除旧文件后异步下载
     * @param imgUrl
     * @param filePath
     * @param forceDownload
     */
    fun getImage(
        imgUrl: String,
        filePath: String,
        forceDownload: Boolean,
        callback: CoreHttpCallback<String>?,
        log: Int
    ) {
        // This checks only bit 1. For example, log = 6 gives 6 and 1 = 0, so no request lines are
        // written, while 7 or 1 logs both the URL and the file path.
        if ((log and HTTP_LOG_REQUEST) == HTTP_LOG_REQUEST) {
            CoreLog.i(
                TAG,
                "--> Download Image " + imgUrl
            )
            CoreLog.i(
                TAG,
                "--> Download filePath " + filePath
            )
        }

        val file = File(filePath)
        // When the file exists and forceDownload is false, the method returns without calling the
        // callback at all.
        if (file.exists()) {
            if (forceDownload) {
                file.delete()
            } else {
                return
            }
        }
        // A download is queued only when no file is present or the old one was just deleted. The
        // callback receives a String result.
        val runnable = ImageDownloadRunnable(imgUrl, log, this, filePath, callback)
        ThreadUtils.get().execute(runnable)
    }
}

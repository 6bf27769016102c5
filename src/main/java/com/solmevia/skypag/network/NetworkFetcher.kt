/*
 * Loads a PAG composition for a URL, from the optional NetworkCache first and otherwise through
 * the injected SkyPagNetworkFetcher. fetchSync tries fetchFromCache and, on a miss, calls
 * fetchFromNetwork. That method checks the response and passes the body to fromInputStream, which
 * filters by content type or extension, and then to fromStream, which writes the body to a temp
 * cache file or buffers it in memory. Caching happens only when both a cacheKey and a networkCache
 * are present. Failures come back as a SkyPagResult holding the exception instead of being thrown.
 */
package com.solmevia.skypag.network

import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.solmevia.skypag.SkyPagComposition
import com.solmevia.skypag.SkyPagResult
import com.solmevia.skypag.utils.LogcatLogger
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NetworkFetcher(
    private val networkCache: NetworkCache?, private val fetcher: SkyPagNetworkFetcher
) {

    @WorkerThread
    private fun fetchFromCache(
        url: String, cacheKey: String?
    ): SkyPagComposition? {
        // The cacheKey only decides whether the cache is used; the lookup itself is keyed by url.
        if (cacheKey == null || networkCache == null) {
            return null
        }
        val cacheFile: File = networkCache.fetch(url) ?: return null
        return SkyPagComposition(cacheFile)
    }

    @WorkerThread
    private fun fetchFromNetwork(
        url: String, cacheKey: String?
    ): SkyPagResult {
        LogcatLogger.debug("Fetching $url")
        var result: SkyPagFetchResult? = null
        return try {
            result = fetcher.fetchSync(url)
            // The fetch result is closed in finally whatever the outcome, so the body stream has
            // to be fully consumed inside this try.
            if (result?.isSuccessful == true) {
                val inputStream = result.bodyByteStream()
                val skyPagResult = fromInputStream(url, inputStream, result.contentType(), cacheKey)
                LogcatLogger.debug("Completed fetch from network. Success: ${skyPagResult?.value != null}")
                // A null from fromInputStream means the response had neither a PAG content type
                // nor a .pag URL, and it is reported as an IllegalArgumentException without a
                // message.
                val response = skyPagResult ?: SkyPagResult(IllegalArgumentException())
                response
            } else {
                SkyPagResult(IllegalArgumentException(result?.error()))
            }
        } catch (e: Exception) {
            SkyPagResult(e)
        } finally {
            if (result != null) {
                try {
                    result.close()
                } catch (e: IOException) {
                    LogcatLogger.warning("SkyPagFetchResult close failed ", e)
                }
            }
        }
    }

    private fun fromInputStream(
        url: String, inputStream: InputStream, contentType: String?, cacheKey: String?
    ): SkyPagResult? {
        var skyPagResult: SkyPagResult? = null
        var actionContentType = contentType
        if (actionContentType == null) {
            actionContentType = "application/pag"
        }
        // A missing content type counts as PAG, so the URL test only matters for other types; for
        // "a.pag?v=2" the part before the first '?' is "a.pag", which passes.
        if (actionContentType.contains("application/pag") || url.split("\\?".toRegex()).toTypedArray()[0].endsWith(".pag")) {
            skyPagResult = fromStream(url, inputStream, cacheKey)
        }

        if (skyPagResult != null) {
            val composition = skyPagResult.value
            if (cacheKey != null && composition != null && networkCache != null) {
                // The temp file written by fromStream is renamed to its final cache name; if the
                // composition has no dataFile, the original result is returned instead.
                val cachedFile = networkCache.renameTempFile(url)
                if (composition.dataFile != null) {
                    return SkyPagResult(SkyPagComposition(cachedFile))
                }
            }
        }

        return skyPagResult ?: null
    }

    private fun fromStream(
        url: String, inputStream: InputStream, cacheKey: String?
    ): SkyPagResult {
        // With caching, the body goes straight to a temp file and no bytes are kept in memory;
        // without it, the whole body is read into a byte array.
        if (cacheKey != null && networkCache != null) {
            try {
                val cacheFile = networkCache.writeTempCacheFile(url, inputStream)
                return SkyPagResult(SkyPagComposition(cacheFile, null))
            } catch (e: IOException) {
                closeQuietly(inputStream)
                return SkyPagResult(e)
            }
        }
        try {
            return SkyPagResult(SkyPagComposition(null, getBytes(inputStream)))
        } catch (e: IOException) {
            closeQuietly(inputStream)
            return SkyPagResult(e)
        }

    }

    @Throws(IOException::class)
    private fun getBytes(`is`: InputStream): ByteArray {
        val result = ByteArrayOutputStream(8192)
        val buffer = ByteArray(8192)
        var length: Int
        // Reads 8192-byte chunks until read returns -1; the stream is not closed here.
        while (`is`.read(buffer).also { length = it } != -1) {
            result.write(buffer, 0, length)
        }
        return result.toByteArray()
    }

    @WorkerThread
    fun fetchSync(
        url: String, cacheKey: String?
    ): SkyPagResult {
        val cached = fetchFromCache(url, cacheKey)
        if (cached != null) {
            return SkyPagResult(cached)
        }

        LogcatLogger.warning("Animation for $url not found in cache. Fetching from network.")
        return fetchFromNetwork(url, cacheKey)
    }

    companion object {

        // silent close
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (rethrown: RuntimeException) {
                    // Runtime exceptions still propagate; only checked exceptions such as
                    // IOException are swallowed.
                    throw rethrown
                } catch (ignored: Exception) {
                    // ignore
                }
            }
        }
    }
}

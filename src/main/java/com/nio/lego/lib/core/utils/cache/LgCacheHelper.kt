/*
 * Clears and measures the cache directories listed by an ILgCacheProvider, leaving out its reject
 * paths. Each method reads the provider's path lists on the caller's thread. It then does the file
 * work in a new IO coroutine and hands the result to a callback launched on the Main dispatcher.
 */
package com.nio.lego.lib.core.utils.cache

import com.nio.lego.lib.core.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LgCacheHelper(val iLgCacheProvider: ILgCacheProvider) {

    fun clearCache(
        onClearCacheFinish: (isAllSuccess: Boolean) -> Unit,
        onErrorCallback: (Exception) -> Unit
    ) {
        val cachePaths = iLgCacheProvider.cachePaths
        // With no paths it logs and returns, so neither callback is ever called.
        if (cachePaths.isNullOrEmpty()) {
            CacheLog.e("getCachePaths is Null or Empty")
            return
        }
        val rejectCachePaths = iLgCacheProvider.rejectCachePaths
        CoroutineScope(Dispatchers.IO).launch {
            // Starts true and turns false once any delete returns false.
            var isAllSuccess = true
            cachePaths.map { cachePath ->
                try {
                    val isSuccess = FileUtils.delete(cachePath, rejectCachePaths)
                    if (!isSuccess) {
                        isAllSuccess = false
                    }
                    CacheLog.i("cache clear $isSuccess  : cachePath = $cachePath")
                } catch (e: Exception) {
                    CacheLog.e(e.toString())
                    // Errors are reported on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        onErrorCallback.invoke(e)
                    }
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                onClearCacheFinish.invoke(isAllSuccess)
            }
        }
    }

    fun getCacheSize(onCacheSizeResult: (cacheSize: Long) -> Unit) {
        val cachePaths = iLgCacheProvider.cachePaths
        // As in clearCache, an empty list means onCacheSizeResult is never called.
        if (cachePaths.isNullOrEmpty()) {
            CacheLog.e("getCachePaths is Null or Empty")
            return
        }
        val rejectCachePaths = iLgCacheProvider.rejectCachePaths
        CoroutineScope(Dispatchers.IO).launch {
            var sumSize = 0L
            cachePaths.map { cachePath ->
                try {
                    sumSize += FileUtils.getDirSize(File(cachePath), rejectCachePaths)
                } catch (e: Exception) {
                    CacheLog.e(e.toString())
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                onCacheSizeResult.invoke(sumSize)
            }
        }
    }
}

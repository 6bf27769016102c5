/*
 * Loads PAG animation data from a url and returns a SkyPagTask, reusing earlier work by key. A
 * load first checks SkyPagCache for a stored value. It then checks the map of tasks still in
 * progress. Only after both miss does it create a new task, whose callable fetches through
 * networkFetcher and stores any non-null value in SkyPagCache under the key. With a null key none
 * of these lookups happen, so every call builds a new task.
 */
package com.solmevia.skypag

import android.content.Context
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds unfinished tasks by cache key so callers asking for the same key get one shared task; the
 * listeners added in loadWithCache drop each entry when its task succeeds or fails.
 */
private val taskCache: MutableMap<String, SkyPagTask> by lazy { HashMap() }

/**
 * 从url中获取PAG动画文件
 */
fun fromUrl(context: Context, url: String): SkyPagTask =
    fromUrlWithCache(context, url, "url_$url")

/**
 * fromUrl passes the key url_ followed by the url, while a null key here skips both caches; a
 * fetcher returning null gives a null result.
 */
fun fromUrlWithCache(
    context: Context,
    url: String,
    cacheKey: String? = null
): SkyPagTask {
    return loadWithCache(Callable {
        val result = networkFetcher(context)?.fetchSync(url, cacheKey)
        if (cacheKey != null && result?.value != null) {
            SkyPagCache.getInstance().put(cacheKey, result.value)
        }
        return@Callable result
    }, cacheKey)
}

private fun loadWithCache(
    callable: Callable<SkyPagResult?>,
    cacheKey: String?
): SkyPagTask {
    val cachedComposition = if (cacheKey != null) {
        SkyPagCache.getInstance().get(cacheKey)
    } else {
        null
    }
    if (cachedComposition != null) {
        return SkyPagTask { SkyPagResult(cachedComposition) }
    }

    if (cacheKey != null && taskCache.containsKey(cacheKey)) {
        val task = taskCache[cacheKey]
        if (task != null) {
            return task
        }
    }
    val task =
        SkyPagTask(callable)
    if (cacheKey != null) {
        // Set when the task has already finished, so a finished task is not kept in the cache
        val resultAvailable = AtomicBoolean()
        task.addListener { taskCache.remove(cacheKey); resultAvailable.set(true) }
            .addFailureListener { taskCache.remove(cacheKey); resultAvailable.set(true) }
        if (!resultAvailable.get()) {
            taskCache[cacheKey] = task
        }
    }
    return task
}

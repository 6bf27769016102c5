/*
 * Looks up a three-int info array for an image source string by trying an in-memory cache, then a
 * disk cache, and finally reading the source's first eight bytes and handing the stream to the
 * first registered parser that accepts that header. One shared engine instance is reached through
 * with(), which wraps it together with the source in an ImageParserTask. get, getAsync and
 * getByApm all derive the same cache key and share both caches. Freshly parsed results are written
 * to memory and disk when the task allows caching, and disk hits are copied into memory. getByApm
 * also reports fresh results to ImageApm and caches an all-zero array for sources that no parser
 * could read.
 */
package com.nio.lego.lib.image.engine

import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.FileUtils
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.image.apm.ImageApm
import com.nio.lego.lib.image.parser.BmpImageParser
import com.nio.lego.lib.image.parser.GifImageParser
import com.nio.lego.lib.image.parser.IImageParser
import com.nio.lego.lib.image.parser.ImageParserTask
import com.nio.lego.lib.image.parser.JpgImageParser
import com.nio.lego.lib.image.parser.PngImageParser
import com.nio.lego.lib.image.parser.WebpImageParser
import com.jakewharton.disklrucache.DiskLruCache
import com.nio.lego.lib.image.parser.cache.MemoryCache
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageParserEngine private constructor() {
    val TAG = "ImageParserEngine"

    /**
     * Order matters because getReal takes the first parser whose isSupportImageType accepts the
     * header, so an earlier entry wins when several match.
     */
    private val imageParserList: MutableList<IImageParser> = ArrayList()
    private val mMemoryCache =
        MemoryCache(500)
    /**
     * Stays null if opening fails, and the disk methods then return early, leaving only the memory
     * cache.
     */
    private var mDiskLruCache: DiskLruCache? = null

    init {
        Collections.addAll(
            imageParserList,
            JpgImageParser(),
            PngImageParser(),
            GifImageParser(),
            WebpImageParser(),
            BmpImageParser()
        )
        try {
            // App version 1 and one value per entry (index 0) are used, with a 5 MiB cap beyond
            // which least recently used entries are evicted.
            mDiskLruCache = DiskLruCache.open(
                File(FileUtils.getAppExternalCacheDir("image_parser")),
                1,
                1,
                5 * 1024 * 1024L
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Created eagerly, so the parser list and the disk cache are set up once for every task.
         */
        private val INSTANCE = ImageParserEngine()

        @JvmStatic
        fun with(source: String): ImageParserTask {
            return ImageParserTask(INSTANCE, source)
        }
    }

    /**
     * A disk hit is promoted into memory so the next lookup avoids disk IO, and with useCache
     * false neither cache is read.
     */
    private fun getByCache(key: String, useCache: Boolean): IntArray? {
        if (!useCache) return null
        var info = mMemoryCache.get(key)
        if (info == null) {
            info = getByDiskCache(key)
            info?.let { mMemoryCache.put(key, it) }
        }
        return info
    }

    /**
     * An entry holds three ints written by putToDiskCache as four big-endian bytes each, and
     * ByteBuffer.wrap decodes big-endian by default, so bytes 0,0,1,244 become 500.
     */
    private fun getByDiskCache(key: String): IntArray? {
        if (mDiskLruCache == null) return null
        var inputStream: InputStream? = null
        // a read error returns null
        var info: IntArray? = null
        try {
            val value = mDiskLruCache!!.get(key)
            if (value == null) {
                return null
            }
            inputStream = value.getInputStream(0)
            info = IntArray(3)
            var i = 0
            val bytes = ByteArray(4)
            // The same four-byte buffer is reused for each slot, and the method returns once the
            // third slot is filled.
            while (inputStream.read(bytes) != -1 || i == 2) {
                info[i] = ByteBuffer.wrap(bytes).int
                if (++i > 2) {
                    return info
                }
            }
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            info = null
        } finally {
            IoUtils.closeQuietly(inputStream)
        }
        return info
    }

    /**
     * The parser receives the stream already advanced past the eight header bytes along with those
     * bytes in head. Any Throwable is logged and yields null, and the stream is closed in every
     * case.
     */
    private fun getReal(parserTask: ImageParserTask): IntArray? {
        var info: IntArray? = null
        var inputStream: InputStream? = null
        try {
            inputStream = parserTask.inputStreamProvider
                .getInputSteamProvider(parserTask.source)
            if (inputStream != null) {
                val head = ByteArray(8)
                inputStream.read(head, 0, head.size)
                val iImageParser =
                    imageParserList.firstOrNull { iImageParser -> iImageParser.isSupportImageType(head) }
                if (iImageParser != null) {
                    info = iImageParser.getImageInfo(inputStream, head)
                }
            }
        } catch (e: Throwable) {
            CoreLog.log.e(TAG, e.toString())
        } finally {
            IoUtils.closeQuietly(inputStream)
        }
        return info
    }

    private fun putToCache(key: String, size: IntArray, useCache: Boolean) {
        if (!useCache) return
        mMemoryCache.put(key, size)
        putToDiskCache(key, size)
    }

    private fun putToDiskCache(key: String, size: IntArray) {
        if (mDiskLruCache == null) return
        var os: OutputStream? = null
        var entity: DiskLruCache.Editor? = null
        try {
            // edit returns null while the key is already being edited, and the write is then
            // skipped.
            entity = mDiskLruCache!!.edit(key) ?: return
            os = entity.newOutputStream(0)
            // Each int is written high byte first with shifts of 24, 16, 8 and 0, so 500 becomes
            // 0, 0, 1, 244.
            for (i in size) {
                var shift = Int.SIZE_BITS - 8
                while (shift >= 0) {
                    os.write(i shr shift and 0xFF)
                    shift -= 8
                }
            }
            // commit publishes the entry and flush writes the journal, while on an IOException
            // abortUnlessCommitted discards a partial edit.
            entity.commit()
            mDiskLruCache!!.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            entity?.abortUnlessCommitted()
        } finally {
            IoUtils.closeQuietly(os)
        }
    }

    fun get(parserTask: ImageParserTask): IntArray? {
        //获取图片原始信息
        val source = parserTask.source
        // The MD5 of the source is used as the key, and if it is null or empty the decimal
        // hashCode is used instead, so "abc" gives "96354".
        var cacheKey = CryptoUtils.md5(source)
        if (cacheKey.isNullOrEmpty()) {
            cacheKey = source.hashCode().toString()
        }
        var info = getByCache(cacheKey, parserTask.useCache)
        if (info == null) {
            info = getReal(parserTask)
            // Only non-null results are cached, so unreadable sources are parsed again on every
            // call.
            if (info != null) {
                putToCache(cacheKey, info, parserTask.useCache)
            }
        }
        return info
    }

    fun getAsync(parserTask: ImageParserTask, onResult: (IntArray?) -> Unit) {
        // Each call starts a new scope that is not tied to any lifecycle, with parsing on IO and
        // onResult posted to Main, so the callback can run after its caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            val info = get(parserTask)
            
            CoroutineScope(Dispatchers.Main).launch {
                onResult(info)
            }
        }
    }

    /**
     * 获取图片信息
     * @param parserTask 解析参数
     * @param onResult 解析结果
     */
    fun getByApm(
        parserTask: ImageParserTask,
        onResult: ((info: IntArray?, isCache: Boolean) -> Unit)? = null,
    ) {
        // When APM is disabled, nothing is parsed and onResult is never invoked.
        if (!ImageApm.isEnable()) return
        CoroutineScope(Dispatchers.IO).launch {
            //获取图片原始信息
            val source = parserTask.source
            var cacheKey = CryptoUtils.md5(source)
            if (cacheKey.isNullOrEmpty()) {
                cacheKey = source.hashCode().toString()
            }
            var info = getByCache(cacheKey, parserTask.useCache)
            // This is true whenever both caches missed or useCache is false.
            val isRemote = info == null
            if (isRemote) {
                info = getReal(parserTask)
                info?.let { putToCache(cacheKey, it, parserTask.useCache) }
            }
            
            if (AppContext.isDebug()) {
                CoreLog.log.d(
                    TAG,
                    "ParserResult: ${info?.contentToString()}  fromCache:${!isRemote}  source=${source}"
                )
            }
            
            if (info != null) {
                // Only freshly parsed results are reported, passing info[1] and info[2], and cache
                // hits send no report.
                if (isRemote) {
                    val tag = if (isRemote) "REMOTE" else "CACHE"
                    ImageApm.getEngine()?.onResourceReady(
                        source, info[1], info[2], 0, 0, 0, mutableMapOf("sourceType" to tag)
                    )
                }
            } else {
                // With caching enabled, caching zeros makes later calls hit the cache and skip
                // reporting, and the callback receives zeros rather than null.
                info = intArrayOf(0, 0, 0)
                //无效图片不上报、仅记录在Cache
                putToCache(cacheKey, info, parserTask.useCache)
            }
            
            onResult?.let { callback ->
                CoroutineScope(Dispatchers.Main).launch {
                    // The second argument is true when the value came from a cache.
                    callback(info, !isRemote)
                }
            }
        }
    }
}

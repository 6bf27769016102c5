/*
 * Configures Glide for the whole app: applyOptions sizes the in-memory cache and bitmap pool from
 * screen dimensions, puts a disk cache in the app's internal cache directory and makes RGB_565
 * decoding the default. registerComponents then routes every GlideUrl download through an OkHttp
 * client built on the SSL context and trust manager held by FastNet.httpCertificate, so image
 * requests share the app's certificate setup.
 */
package com.solmevia.common.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.solmevia.common.net.FastNet
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
class StoreAppGlideModule : AppGlideModule() {

    /**
     * 注册properties，指定内存大小和缓存路径，为glide的磁盘缓存目录
     * 内存缓存为屏幕大小的2.0f
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Each limit is a multiple of one full-screen bitmap's bytes: the memory cache holds about
        // two screens of pixels and the bitmap pool about three.
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(2.0f)
            .setBitmapPoolScreens(3.0f)
            .build()

        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))

        // 指定Glide磁盘缓存大小，200M
        // 在app cache目录下创建默认目录 "image_manager_disk_cache"
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 209715200L))
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4.1 MB
        // rather than 8.3 MB, at the cost of colour depth.
        builder.setDefaultRequestOptions {
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
        // The socket factory and trust manager both come from FastNet.httpCertificate, so OkHttp
        // checks certificates with the same trust manager whose context built the sockets.
        val socketFactory = FastNet.httpCertificate.sslContext.socketFactory
        // replace, unlike append, removes the existing GlideUrl-to-InputStream loaders, so only
        // this OkHttp client fetches network images.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(
                builder.sslSocketFactory(
                    socketFactory,
                    FastNet.httpCertificate.trustManager
                ).build()
            )
        )
    }
}

/*
 * Makes Glide fetch GlideUrl images through an OkHttp client whose TLS uses the socket factory and
 * trust manager from FastNet's certificate setup. Glide calls registerComponents on this library
 * module while it initializes.
 */
package com.solmevia.skyupdate.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import com.solmevia.skyupdate.basesdk.net.FastNet
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 *
 * 通过@GlideModule配置module到项目合适的位置，可以是application，组件的aar
 */
@GlideModule
class UpgradeGlideModule : LibraryGlideModule() {
  override fun registerComponents(
    context: Context,
    glide: Glide,
    registry: Registry,
  ) {
    val okHttpClient =
      OkHttpClient
        .Builder()
        .sslSocketFactory(
          FastNet.httpCertificate.sslContext.socketFactory,
          FastNet.httpCertificate.trustManager,
        ).build()

    // append adds this GlideUrl-to-InputStream loader factory alongside those already registered.
    registry.append(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
  }
}

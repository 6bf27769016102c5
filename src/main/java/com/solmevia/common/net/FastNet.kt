/*
 * Creates API service implementations over SkyNet clients that share one certificate, converter
 * and interceptor chain. Services without a Host url use a client cached on the default host. A
 * Host url gets a new client on every call. resetSkyNet drops the cache, so the next default-host
 * call rebuilds it.
 */
package com.solmevia.common.net

import android.text.TextUtils
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.moshi.MoshiorConverterFactory
import com.solmevia.skynet.core.SkyNet
import com.solmevia.skynet.def.RealDefaultSignIntercepImpl
import com.solmevia.skynet.def.SkySSLCreateImpl
import com.solmevia.skynet.ssl.HttpCertificate
import com.solmevia.skynet.ssl.TwoWayAuthenticationHolder

object FastNet {

    /**
     * Chosen once when the object initializes, so a later environment change does not switch
     * certificates.
     */
    val httpCertificate: HttpCertificate = if (ApiEnv.isProd) {
        TwoWayAuthenticationHolder.httpCertificateForWebProduct
    } else {
        TwoWayAuthenticationHolder.httpCertificateForWebTest
    }

    private fun buildNet(baseUrl: String, config: SkyNet.Config?): SkyNet {
        val builder = SkyNet.Builder()
            .setBaseUrl(baseUrl)
            .setSslCreate(SkySSLCreateImpl(httpCertificate))
            .addCoverterFactorys(MoshiorConverterFactory.create(Moshior.moshi))
            .addInterceptors(CommonInterceptor())
            .addInterceptors(RealDefaultSignIntercepImpl())
        config?.let {
            builder.setConfig(it)
        }

        return builder.build()
    }

    fun <T> create(service: Class<T>, config :SkyNet.Config? = null): T {
        val host = service.getAnnotation(Host::class.java)
        @Suppress("NULL_FOR_NONNULL_TYPE")
        return if (host == null || TextUtils.isEmpty(host.url)) {
            // The first default-host call caches a client built with its config. Later calls that
            // pass a config get a fresh, uncached client, and the others reuse the cache.
            if (skyNet == null) {
                skyNet = buildNet(ApiEnv.getHost(), config)
            } else if (config != null) {
                return buildNet(ApiEnv.getHost(), config).reqService(service)
            }
            skyNet!!.reqService(service)
        } else {
            buildNet(host.url, config).reqService(service)
        }
    }

    private var skyNet: SkyNet? = null

    fun resetSkyNet() {
        skyNet = null
    }
}

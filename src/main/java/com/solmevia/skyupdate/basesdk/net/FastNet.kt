/*
 * Keeps one lazily built SkyNet client and creates service proxies from it. The certificate is
 * chosen once, when the object is initialised, while the base URL is read from AppStoreApi on the
 * first create call. The client is given the Moshi converter, CommonInterceptor and the sign
 * interceptor, in that order.
 */
package com.solmevia.skyupdate.basesdk.net

import com.solmevia.android.arouter.utils.TextUtils
import com.solmevia.skynet.core.SkyNet
import com.solmevia.skynet.def.RealDefaultSignIntercepImpl
import com.solmevia.skynet.def.SkySSLCreateImpl
import com.solmevia.skynet.ssl.HttpCertificate
import com.solmevia.skynet.ssl.TwoWayAuthenticationHolder
import com.solmevia.skyupdate.basesdk.net.moshi.Moshior
import com.solmevia.skyupdate.basesdk.net.moshi.MoshiorConverterFactory
import com.solmevia.skyupdate.utils.AppStoreApi

object FastNet {
    private var skyNet: SkyNet? = null
    private val TAG = "FastNet"
    /**
     * The production certificate is used when the configured address is null, empty or equals the
     * production one; any other value gets the test certificate.
     */
    private val isProd = AppStoreApi.getENVForApi().let { TextUtils.isEmpty(it) || it == "https://update-api.example:18020" }
    val httpCertificate: HttpCertificate = if (isProd)  { TwoWayAuthenticationHolder.httpCertificateForWebProduct }
    else TwoWayAuthenticationHolder.httpCertificateForWebTest
    private fun buildNet(baseUrl: String): SkyNet {
        return SkyNet.Builder()
            .setBaseUrl(baseUrl)
            .setSslCreate(SkySSLCreateImpl(httpCertificate))
            .addCoverterFactorys(MoshiorConverterFactory.create(Moshior.moshi))
            .addInterceptors(CommonInterceptor())
            .addInterceptors(RealDefaultSignIntercepImpl())
            .build()
    }

    /**
     * reqService api
     */
    fun <T> create(service: Class<T>): T {
        // Once built, the client is reused, so later changes to the configured address do not
        // affect it.
        if (skyNet == null) {
            val envAddressO= AppStoreApi.getENVForApi()
            // A null or empty address falls back to the production one.
            val envAddress  = if (!TextUtils.isEmpty(envAddressO)) envAddressO!! else "https://update-api.example:18020"
            skyNet =buildNet(envAddress)
        }
        return skyNet!!.reqService(service)
    }
}

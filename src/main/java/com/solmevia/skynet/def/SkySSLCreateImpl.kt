/*
 * Adapts an HttpCertificate to SkyNetSSLCreate by returning its SSL context and trust manager
 * unchanged. All SSL setup therefore comes from that certificate object.
 */
package com.solmevia.skynet.def

import com.solmevia.skynet.interfa.SkyNetSSLCreate
import com.solmevia.skynet.ssl.HttpCertificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * describe：使用默认逻辑处理证书
 *
 */
class SkySSLCreateImpl(private val httpCertificate: HttpCertificate) : SkyNetSSLCreate {
    override fun getSSLContext(): SSLContext {
        return httpCertificate.sslContext
    }

    override fun getX509TrustManager(): X509TrustManager {
        return httpCertificate.trustManager
    }
}

package com.solmevia.skynet.ssl

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * @param sslContext   Use this SSLContext to build its SSLSocketFactory:
 *                     sslSocketFactory = HttpCertificate.sslContext.socketFactory
 * @param trustManager TrustManager (X509TrustManager), can be used to verify the server certificate
 *
 * This class holds the certificate information required for HTTPS authentication.
 */
data class HttpCertificate(
    val sslContext: SSLContext,
    val trustManager: X509TrustManager
)

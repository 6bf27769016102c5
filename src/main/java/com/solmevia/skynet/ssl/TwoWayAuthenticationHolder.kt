package com.solmevia.skynet.ssl

// First argument: 0 for web, 1 for car; second argument: test environment.
object TwoWayAuthenticationHolder {

    /**
     * Each certificate is built once, on first read, under Kotlin's default synchronized lazy;
     * unused variants are never created.
     */
    val httpCertificateForWebProduct: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(0, false).convert()
    }

    val httpCertificateForWebTest: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(0, true).convert()
    }

    val httpCertificateForCarProduct: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(1, false).convert()
    }

    val httpCertificateForCarTest: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(1, true).convert()
    }

}

/*
 * Holds four HttpCertificate values, one for each pairing of web or car type with a test or
 * product environment. Each one is built by lazy on first access, using the default synchronized
 * initialization, and is cached after its first successful build.
 */
package com.solmevia.skynet.ssl

// First argument: 0 for web, 1 for car; second argument: test environment.
object TwoWayAuthenticationHolder {

    val httpCertificateForWebProduct: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(TwoWayAuthenticationSSLContext.TYPE_WEB, false).convert()
    }

    val httpCertificateForWebTest: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(TwoWayAuthenticationSSLContext.TYPE_WEB, true).convert()
    }

    val httpCertificateForCarProduct: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(TwoWayAuthenticationSSLContext.TYPE_CAR, false).convert()
    }

    val httpCertificateForCarTest: HttpCertificate by lazy {
        TwoWayAuthenticationSSLContext(TwoWayAuthenticationSSLContext.TYPE_CAR, true).convert()
    }

}

/*
 * Maps a two-way authentication context's SSL context and trust manager into an HttpCertificate.
 */
@file:JvmName("HttpCertificateKt")

package com.solmevia.skynet.ssl

internal fun TwoWayAuthenticationSSLContext.convert(): HttpCertificate {
    return HttpCertificate(
        sslContext = this.sslContext,
        trustManager = this.trustManager
    )
}

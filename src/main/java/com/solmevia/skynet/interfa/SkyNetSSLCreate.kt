/*
 * Supplies an SSLContext and an X509TrustManager for HTTPS client setup.
 */
package com.solmevia.skynet.interfa

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

interface SkyNetSSLCreate {
    fun getSSLContext(): SSLContext
    fun getX509TrustManager(): X509TrustManager
}

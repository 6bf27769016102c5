/*
 * Single-method interface that supplies an SSLContext or null, and can be written as a lambda.
 */
package com.nio.lego.lib.core.data

import javax.net.ssl.SSLContext

fun interface SslContextProvider {
    fun provide(): SSLContext?
}

package com.nio.lego.lib.core.data

import androidx.annotation.Keep

/**
 * A stored client certificate: the PKCS12 key store (Base64) and its password, and the trust
 * chain with its password (see HttpUtils.generateSslContext).
 */
@Keep
data class NioCertData(
    var privateKey: String? = null,
    var privateKeyPassword: String? = null,
    var trustChain: String? = null,
    var trustChainPassword: String? = null,
) {
    fun isReady(): Boolean = !privateKey.isNullOrEmpty() && privateKeyPassword != null
}

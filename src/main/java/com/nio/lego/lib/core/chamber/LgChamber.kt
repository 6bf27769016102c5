/*
 * Singleton that loads a native library and uses it to decode strings and to derive the AES key
 * that CryptoUtils uses to encrypt and decrypt text. setEncryptedKey must be called before the
 * first decryptString or encryptString call, because the key is derived lazily from it and a null
 * value throws. Decoded results and decrypted results share one cache keyed by the input string.
 */
package com.nio.lego.lib.core.chamber

import androidx.annotation.Keep
import com.nio.lego.lib.core.utils.CryptoUtils
import java.security.GeneralSecurityException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * 加密容器
 */
@Keep
object LgChamber {

    /**
     * The external methods below fail unless this library loads first.
     */
    init {
        System.loadLibrary("lgchamber")
    }

    private var plainKey: String? = null
    private var encryptedKey: String? = null
    private val cacheMap = ConcurrentHashMap<String, String>()

    private external fun decodeString(input: String): String

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun decryptString(cipherText: String): String {
        if (plainKey == null) {
            // The key is decoded only once; later calls reuse plainKey even if setEncryptedKey
            // replaces encryptedKey.
            plainKey = decodeString(encryptedKey!!)
        }
        return if (cacheMap.containsKey(cipherText)) {
            cacheMap[cipherText]!!
        } else {
            val plainText = CryptoUtils.decryptWithAes(plainKey!!, cipherText)
            cacheMap[cipherText] = plainText
            plainText
        }
    }

    @Synchronized
    fun getString(key: String): String? {
        return if (cacheMap.containsKey(key)) {
            cacheMap[key]
        } else {
            val plainText = decodeString(key)
            cacheMap[key] = plainText
            plainText
        }
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun encryptString(plainText: String): String {
        if (plainKey == null) {
            plainKey = decodeString(encryptedKey!!)
        }
        return CryptoUtils.encryptWithAes(plainKey!!, plainText)
    }

    @Synchronized
    external fun generateSslContext(): SSLContext

    @Synchronized
    external fun generateSslTrustManager(): TrustManager

    @Synchronized
    fun setEncryptedKey(encryptedKey: String) {
        this.encryptedKey = encryptedKey
    }

}

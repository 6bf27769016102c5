/*
 * Every digest is rendered as two lower-case hex digits per byte, so MD5 gives 32 characters and
 * SHA-256 gives 64. The string AES helpers put a fresh random 16-byte IV in front of the cipher
 * text and Base64 the whole. The decrypting side splits the bytes back apart at byte 16.
 */
package com.nio.lego.lib.core.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes (lower-case hex), random strings, Base64 and AES/CBC/PKCS5Padding.
 */
object CryptoUtils {
    private const val AES_MODE = "AES/CBC/PKCS5Padding"
    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /**
     * A null source is hashed as the empty string.
     */
    fun md5(source: String?): String = hash("MD5", (source ?: "").toByteArray())

    fun sha256(source: String): String = hash("SHA-256", source.toByteArray())

    fun sha256(source: ByteArray): String = hash("SHA-256", source)

    /** The first 8 hex characters of the MD5 of source. */
    fun shortHash(source: String): String = md5(source).substring(0, 8)

    fun generateGuid(): String = UUID.randomUUID().toString()

    /**
     * Each character is drawn on its own from the 62 letters and digits of RANDOM_CHARS, using the
     * shared SecureRandom.
     */
    fun getRandomStr(length: Int): String =
        String(CharArray(length) { RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)] })

    fun encodeWithBase64(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decodeWithBase64(text: String?): ByteArray =
        if (text == null) ByteArray(0) else Base64.decode(text, Base64.NO_WRAP)

    /** An AES key from the bytes of key (16, 24 or 32 of them). */
    fun generateAesKey(key: String): SecretKey = SecretKeySpec(key.toByteArray(), "AES")

    fun encryptWithAes(key: SecretKey, iv: ByteArray, plain: ByteArray): ByteArray =
        Cipher.getInstance(AES_MODE).run {
            init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
            doFinal(plain)
        }

    /**
     * Any failure, such as a wrong key, a wrong IV length or bad padding, gives null instead of an
     * exception, unlike encryptWithAes.
     */
    fun decryptWithAes(key: SecretKey, iv: ByteArray, cipherBytes: ByteArray): ByteArray? =
        try {
            Cipher.getInstance(AES_MODE).run {
                init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
                doFinal(cipherBytes)
            }
        } catch (e: Exception) {
            null
        }

    /** Base64 of a random IV followed by the cipher text of plainText under key. */
    fun encryptWithAes(key: String, plainText: String): String {
        val iv = ByteArray(16).also { random.nextBytes(it) }
        return encodeWithBase64(iv + encryptWithAes(generateAesKey(key), iv, plainText.toByteArray()))
    }

    fun decryptWithAes(key: String, cipherText: String): String {
        val bytes = decodeWithBase64(cipherText)
        // Input of 16 bytes or fewer has no cipher text after the IV, so the empty string is
        // returned without decrypting.
        if (bytes.size <= 16) return ""
        return StringUtils.fromBytes(decryptWithAes(generateAesKey(key), bytes.copyOf(16), bytes.copyOfRange(16, bytes.size)))
    }

    /**
     * Byte 10 gives "0a" and byte -1 gives "ff", because Formatter treats a negative Byte as
     * unsigned and %02x keeps the leading zero.
     */
    private fun hash(algorithm: String, bytes: ByteArray): String =
        MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }
}

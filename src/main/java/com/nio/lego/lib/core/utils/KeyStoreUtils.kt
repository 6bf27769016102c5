/*
 * Encrypts and decrypts strings with AES keys kept in the Android Keystore, and with a second
 * "fast" AES key and IV kept in app preferences. On the Keystore path, getAesKey finds, creates
 * and caches a 256-bit CBC/PKCS7 key per alias. encryptWithSecureAes and decryptWithSecureAes use
 * that key with a text format of a Base64 IV followed by Base64 chunks, joined by "]". On the fast
 * path, loadFastAesKey fills fastAesKey and fastAesIv from preferences, then CryptoUtils does the
 * AES work with them. Keystore access starts lazily in initKeyStore, and all state lives in the
 * one instance returned by get().
 */
package com.nio.lego.lib.core.utils

import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import com.nio.lego.lib.core.AppContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.PrivateKeyEntry
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.security.auth.x500.X500Principal
import kotlin.math.abs

/**
 * Singleton reached through get(). Its instance fields hold the lazily loaded key store, the
 * preferences wrapper and the decoded fast key and IV, all shared by every caller.
 */
@Suppress("MemberVisibilityCanBePrivate")
class KeyStoreUtils private constructor() {
    companion object {
        /**
         * Name of the preferences file that holds the encrypted fast key and IV and the error
         * retry counter.
         */
        private const val KEYSTORE_SP_NAME = "keystore_utils"

        /**
         * Preference keys for the fast key and IV encrypted with the Keystore AES key under
         * KEY_ALIAS_DEFAULT; loadFastAesKey reads these first.
         */
        private const val FAST_AES_KEY2 = "FAST_AES_KEY2"
        private const val FAST_AES_IV2 = "FAST_AES_IV2"
        /**
         * Preference keys for the fast key and IV in the older form: RSA-encrypted with
         * KEY_ALIAS_FAST and Base64 encoded. loadFastAesKey reads them only when the "2" entries
         * are empty or fail to decrypt.
         */
        private const val FAST_AES_KEY = "FAST_AES_KEY"
        private const val FAST_AES_IV = "FAST_AES_IV"

        /**
         * decryptWithSecureAes splits on this, so no encoded IV or chunk may contain it.
         */
        private const val DELIMITER: String = "]"

        const val KEY_ALIAS_DEFAULT = "NioAesKeyAlias"
        const val KEY_ALIAS_FAST = "NioKeyAliasFast"
        const val KEY_ALGORITHM_RSA = "RSA"
        private const val RSA_DEFAULT_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
        const val ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val AES_DEFAULT_TRANSFORMATION = "AES/CBC/PKCS7Padding"
        /**
         * Number of consecutive failed loads, counted in preferences, before the stored fast key
         * entries are wiped and a new key is made.
         */
        private const val MAX_RETRY_TIMES = 3
        private const val ERROR_RETRY_COUNTER = "ERROR_RETRY_COUNTER"
        /**
         * Process-wide caches keyed by alias, so a cached key is returned without asking the
         * Keystore again.
         */
        private val cachedAesKeys = ConcurrentHashMap<String, SecretKey>()
        private val cachedRsaKeys = ConcurrentHashMap<String, PrivateKeyEntry>()

        @JvmStatic
        fun get(): KeyStoreUtils {
            return KeyStoreUtilsHolder.instance
        }
    }

    /**
     * The instance is created on first access to the holder.
     */
    object KeyStoreUtilsHolder {
        val instance = KeyStoreUtils()
    }

    /**
     * Decoded plain fast key and IV strings. An empty or null value makes the fast AES methods
     * call loadFastAesKey first.
     */
    private var fastAesKey: String? = null
    private var fastAesIv: String? = null
    /**
     * Set once by initKeyStore and reused by every Keystore lookup.
     */
    private var keyStore: KeyStore? = null
    /**
     * Created on the first loadFastAesKey call that gets past the early return.
     */
    private var spUtils: SpUtils? = null

    /**
     * Returns the AES key for alias from the cache, else from an existing Keystore entry, else by
     * generating a new one. An entry under the alias that is not a SecretKey, such as an RSA
     * private key, is deleted and replaced. Synchronized so two threads cannot both generate a key
     * for the same alias.
     */
    @Synchronized
    private fun getAesKey(alias: String): SecretKey {
        cachedAesKeys[alias]?.let {
            return it
        }
        initKeyStore()
        var aesKey: SecretKey? = null
        try {
            keyStore!!.run {
                // Get the Aes key out
                if (containsAlias(alias)) {
                    // Android Keystore entries take no password, hence null.
                    val key: Key = getKey(alias, null)
                    if (key is SecretKey) {
                        aesKey = key
                    } else {
                        deleteEntry(alias)
                    }
                }
                if (aesKey == null) {
                    // Generate new key
                    val generator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        ANDROID_KEYSTORE_PROVIDER
                    )
                    // The block mode and padding here must match AES_DEFAULT_TRANSFORMATION. The
                    // key is limited to CBC with PKCS7 padding.
                    val spec = KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT
                                or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setKeySize(256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build()
                    generator.init(spec)
                    // Generation also stores the key in the Keystore under alias, so later calls
                    // find it through containsAlias.
                    aesKey = generator.generateKey()
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            // Each checked Keystore failure is rethrown as an unchecked RuntimeException, so
            // callers' GeneralSecurityException handlers do not catch it.
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        } catch (e: NoSuchProviderException) {
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        } catch (e: UnrecoverableKeyException) {
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        }
        aesKey?.run {
            cachedAesKeys[alias] = this
        }
        return aesKey!!
    }

    @Synchronized
    private fun initKeyStore() {
        try {
            if (keyStore == null) {
                // An AndroidKeyStore instance must be loaded, here with no input stream, before
                // any entry can be read.
                keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER)
                keyStore!!.load(null)
            }
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to load Keystore", e)
        } catch (e: CertificateException) {
            throw RuntimeException("Failed to load Keystore", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to load Keystore", e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to load Keystore", e)
        }
    }

    /**
     * Fills fastAesKey and fastAesIv in up to three steps. First it decrypts the "2" entries with
     * the Keystore AES key. Next it decrypts the older RSA entries and migrates them. Otherwise it
     * generates and stores new random values. A failed decryption throws until the persisted
     * counter reaches MAX_RETRY_TIMES; then the preferences are cleared and the method falls
     * through.
     */
    @Synchronized
    private fun loadFastAesKey() {
        if (!TextUtils.isEmpty(fastAesKey) && !TextUtils.isEmpty(fastAesIv)) {
            return
        }
        if (spUtils == null) {
            spUtils = SpUtils(AppContext.getApp(), KEYSTORE_SP_NAME)
        }
        var encodedAesKey = spUtils!!.getString(FAST_AES_KEY2)
        var encodedAesIv = spUtils!!.getString(FAST_AES_IV2)
        // Counts failed loads across calls and launches, since it is persisted rather than held in
        // memory.
        var retryCounter = spUtils!!.getInt(ERROR_RETRY_COUNTER)
        if (!TextUtils.isEmpty(encodedAesKey) && !TextUtils.isEmpty(encodedAesIv)) {
            try {
                fastAesKey = decryptWithSecureAes(KEY_ALIAS_DEFAULT, encodedAesKey)
                fastAesIv = decryptWithSecureAes(KEY_ALIAS_DEFAULT, encodedAesIv)
                // A successful load resets the failure count.
                if (retryCounter != 0) spUtils!!.putInt(ERROR_RETRY_COUNTER, 0)
                return
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                // Example: the stored counter is 1 and decryption fails, so it becomes 2 < 3; 2 is
                // saved and the method throws, keeping the entries for a later retry. At 3,
                // clear() wipes every entry, counter included, so the older-entry reads below come
                // back empty and a new key is generated.
                retryCounter++
                if (retryCounter < MAX_RETRY_TIMES) {
                    spUtils!!.putInt(ERROR_RETRY_COUNTER, retryCounter)
                    throw RuntimeException("Failed to load fast AES key2", e)
                } else {
                    spUtils!!.clear()
                }
            }
        }
        // The older RSA-encrypted entries are still present only when they were never migrated, or
        // the "2" entries were missing.
        encodedAesKey = spUtils!!.getString(FAST_AES_KEY)
        encodedAesIv = spUtils!!.getString(FAST_AES_IV)
        if (!TextUtils.isEmpty(encodedAesKey) && !TextUtils.isEmpty(encodedAesIv)) {
            try {
                fastAesKey = StringUtils.fromBytes(
                    decryptWithRSA(
                        KEY_ALIAS_FAST,
                        CryptoUtils.decodeWithBase64(encodedAesKey)
                    )
                )
                fastAesIv = StringUtils.fromBytes(
                    decryptWithRSA(
                        KEY_ALIAS_FAST,
                        CryptoUtils.decodeWithBase64(encodedAesIv)
                    )
                )
                // Migration step: the decrypted values are re-encrypted with the Keystore AES key
                // and saved as the "2" entries, so the next load takes the first branch. The older
                // entries are left as they are.
                val encryptedAesKey = encryptWithSecureAes(KEY_ALIAS_DEFAULT, fastAesKey)
                val encryptedAesIv = encryptWithSecureAes(KEY_ALIAS_DEFAULT, fastAesIv)
                spUtils!!.putString(FAST_AES_KEY2, encryptedAesKey)
                spUtils!!.putString(FAST_AES_IV2, encryptedAesIv)
                return
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                retryCounter++
                if (retryCounter < MAX_RETRY_TIMES) {
                    spUtils!!.putInt(ERROR_RETRY_COUNTER, retryCounter)
                    throw RuntimeException("Failed to load fast AES key", e)
                } else {
                    spUtils!!.clear()
                }
            }
        }
        // A new 32-character key and 16-character IV. Data encrypted with any earlier fast key can
        // no longer be decrypted after this point.
        val newAesKey = CryptoUtils.getRandomStr(32)
        val newAesIv = CryptoUtils.getRandomStr(16)
        try {
            encodedAesKey = encryptWithSecureAes(KEY_ALIAS_DEFAULT, newAesKey)
            encodedAesIv = encryptWithSecureAes(KEY_ALIAS_DEFAULT, newAesIv)
            spUtils!!.putString(FAST_AES_KEY2, encodedAesKey)
            spUtils!!.putString(FAST_AES_IV2, encodedAesIv)
            // The fields are set only after both encryptions succeed, so a failure leaves them
            // empty and the next call tries again.
            fastAesKey = newAesKey
            fastAesIv = newAesIv
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
            throw RuntimeException("Failed to encrypt fast AES key2", e)
        }
    }

    @Deprecated("部分小米安卓13机型启动Crash")
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decrypts with the private key of the RSA entry for alias. Null or empty input returns null
     * without touching the Keystore.
     */
    private fun decryptWithRSA(alias: String, cipherText: ByteArray?): ByteArray? {
        synchronized(this) {
            if (cipherText == null || cipherText.isEmpty()) {
                return null
            }
            val cipher = Cipher.getInstance(RSA_DEFAULT_TRANSFORMATION)
            val rsaKey: PrivateKeyEntry = getRsaKey(alias)
            cipher.init(Cipher.DECRYPT_MODE, rsaKey.privateKey)
            return cipher.doFinal(cipherText)
        }
    }

    @Deprecated("部分小米安卓13机型启动Crash")
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts with the public key from the entry's certificate and returns Base64. This is the
     * form loadFastAesKey decodes before calling decryptWithRSA.
     */
    private fun encryptWithRSA(alias: String, plainText: ByteArray?): String? {
        synchronized(this) {
            if (plainText == null || plainText.isEmpty()) {
                return null
            }
            val cipher = Cipher.getInstance(RSA_DEFAULT_TRANSFORMATION)
            val rsaKey: PrivateKeyEntry = getRsaKey(alias)
            cipher.init(Cipher.ENCRYPT_MODE, rsaKey.certificate.publicKey)
            return CryptoUtils.encodeWithBase64(cipher.doFinal(plainText))
        }
    }

    @Deprecated("部分小米安卓13机型启动Crash")
    @Synchronized
    private fun getRsaKey(aliasParam: String): PrivateKeyEntry {
        val alias = aliasParam.ifEmpty { KEY_ALIAS_DEFAULT }
        cachedRsaKeys[alias]?.let {
            return it
        }
        var rsaKey: PrivateKeyEntry? = null
        initKeyStore()
        try {
            if (keyStore!!.containsAlias(alias)) {
                val key: Key = keyStore!!.getKey(alias, null)
                val certificate = keyStore!!.getCertificate(alias)
                if (key is PrivateKey && certificate != null) {
                    rsaKey = PrivateKeyEntry(key, arrayOf(certificate))
                } else {
                    // An entry without both a private key and a certificate, such as a secret key
                    // under this alias, is deleted so the key pair can be generated in its place.
                    keyStore!!.deleteEntry(alias)
                }
            }
            if (rsaKey == null) {
                // The self-signed certificate is valid from now until 30 years ahead. Its serial
                // number is taken from the absolute value of the alias hash.
                val start = GregorianCalendar()
                val end = GregorianCalendar()
                end.add(Calendar.YEAR, 30)
                val spec = KeyPairGeneratorSpec.Builder(AppContext.getApp())
                    .setAlias(alias)
                    .setSubject(
                        X500Principal("CN=$alias")
                    )
                    .setSerialNumber(
                        BigInteger.valueOf(abs(alias.hashCode()).toLong())
                    )
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                    .setKeySize(2048)
                    .build()
                val generator = KeyPairGenerator.getInstance(
                    KEY_ALGORITHM_RSA, ANDROID_KEYSTORE_PROVIDER
                )
                generator.initialize(spec)
                // The generated pair is stored in the Keystore. The return value is not used,
                // because the entry is read back below.
                generator.generateKeyPair()
            }
            val key: Key = keyStore!!.getKey(alias, null)
            val certificate: Certificate? = keyStore!!.getCertificate(alias)
            if (key !is PrivateKey || certificate == null) {
                throw RuntimeException("Failed to retrieve AES key in Keystore")
            }
            return PrivateKeyEntry(key, arrayOf(certificate))
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Failed to retrieve AES key in Keystore", e)
        }
    }

    /**
     * Throws if bytes is null or empty
     */
    @Throws(GeneralSecurityException::class)
    private fun throwExceptionIfBytesNull(bytes: ByteArray?, errorMsg: String) {
        // Turns an empty or null result into a checked GeneralSecurityException, so callers handle
        // it like any other crypto failure.
        if (bytes == null || bytes.isEmpty()) {
            throw GeneralSecurityException(errorMsg)
        }
    }

    /**
     * Decrypt encrypted text with AES which can not rely on KeyStore
     */
    @Throws(GeneralSecurityException::class)
    fun decryptWithFastAes(cipherText: String?): String? {
        // The fast key is loaded lazily; loadFastAesKey may throw RuntimeException when stored
        // keys fail to decrypt.
        if (TextUtils.isEmpty(fastAesKey) || TextUtils.isEmpty(fastAesIv)
        ) {
            loadFastAesKey()
        }
        // The IV string becomes bytes with Kotlin's default UTF-8, matching encryptWithFastAes.
        return StringUtils.fromBytes(
            CryptoUtils.decryptWithAes(
                CryptoUtils.generateAesKey(fastAesKey!!), fastAesIv!!.toByteArray(),
                CryptoUtils.decodeWithBase64(cipherText)
            )
        )
    }

    /**
     * Decrypt encrypted text with default Keystore AES key
     */
    @Throws(GeneralSecurityException::class)
    fun decryptWithSecureAes(cipherText: String?): String {
        // Uses the KEY_ALIAS_DEFAULT key, the same one the fast key entries are encrypted with.
        return decryptWithSecureAes(KEY_ALIAS_DEFAULT, cipherText)
    }

    /**
     * Encrypt text with AES which can not rely on KeyStore
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptWithFastAes(plainText: String): String? {
        if (
            TextUtils.isEmpty(fastAesKey) ||
            TextUtils.isEmpty(fastAesIv)
        ) {
            // Same lazy load as in decryptWithFastAes, so either call may create and store a new
            // fast key.
            loadFastAesKey()
        }
        return CryptoUtils.encodeWithBase64(
            CryptoUtils.encryptWithAes(
                CryptoUtils.generateAesKey(fastAesKey!!), fastAesIv!!.toByteArray(),
                plainText.toByteArray()
            )
        )
    }

    /**
     * Encrypts text with default Keystore AES key
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptWithSecureAes(plainText: String): String {
        return encryptWithSecureAes(KEY_ALIAS_DEFAULT, plainText)
    }

    fun isKeyGenerated(): Boolean {
        // Reports whether the KEY_ALIAS_DEFAULT entry exists, without checking its type.
        return isKeyGenerated(KEY_ALIAS_DEFAULT)
    }

    /**
     * Decrypt encrypted text obtained previously from [.encryptWithSecureAes]
     */
    @Throws(GeneralSecurityException::class)
    fun decryptWithSecureAes(alias: String, cipherText: String?): String {
        // Empty input gives an empty string, matching what encryptWithSecureAes returns for empty
        // text.
        if (TextUtils.isEmpty(cipherText)) {
            return ""
        }
        // Expected form: "IV]C1]...]Cn". For "IV]C1]C2]C3", values has 4 parts; C1 and C2 go
        // through update and C3 through doFinal.
        val values: Array<String?> = cipherText!!.split(DELIMITER).toTypedArray()
        // A single part means there is an IV but no ciphertext.
        if (values.size < 2) {
            throw GeneralSecurityException("Input data seems to be corrupt.")
        }
        val iv: ByteArray = CryptoUtils.decodeWithBase64(values[0])
        throwExceptionIfBytesNull(iv, "Invalid IV")
        val aesKey: SecretKey = getAesKey(alias)
        val cipher = Cipher.getInstance(AES_DEFAULT_TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            aesKey,
            IvParameterSpec(iv)
        )
        // Decrypted bytes are collected and decoded as UTF-8 only once at the end, so a multi-byte
        // character split across chunks is rejoined.
        val result = ByteArrayOutputStream()
        if (values.size == 2) {
            val cipherBytes: ByteArray = CryptoUtils.decodeWithBase64(values[1])
            throwExceptionIfBytesNull(cipherBytes, "Invalid cipher bytes")
            val bytes: ByteArray = cipher.doFinal(cipherBytes)
            throwExceptionIfBytesNull(bytes, "AES decryption failed")
            result.write(bytes)
        } else {
            // One cipher instance runs across all chunks, because encryption chained them as a
            // single CBC stream with one IV.
            for (i in 1 until values.size - 1) {
                val cipherBytes: ByteArray = CryptoUtils.decodeWithBase64(values[i])
                throwExceptionIfBytesNull(cipherBytes, "Invalid cipher bytes")
                val bytes: ByteArray = cipher.update(cipherBytes)
                throwExceptionIfBytesNull(bytes, "AES decryption failed")
                result.write(bytes)
            }
            val cipherBytes: ByteArray = CryptoUtils.decodeWithBase64(values[values.size - 1])
            throwExceptionIfBytesNull(cipherBytes, "Invalid cipher bytes")
            val bytes: ByteArray = cipher.doFinal(cipherBytes)
            throwExceptionIfBytesNull(bytes, "AES decryption failed")
            result.write(bytes)
        }
        return String(result.toByteArray(), StandardCharsets.UTF_8)
    }

    /**
     * Encrypts text with the Keystore AES key of the given alias, in chunks of 4096 chars
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts text in pieces of up to 4096 chars through one cipher. The result is one CBC stream
     * whose output pieces are Base64-encoded separately after the IV. Empty or null text returns
     * an empty string.
     */
    fun encryptWithSecureAes(alias: String, plainText: String?): String {
        if (TextUtils.isEmpty(plainText)) {
            return ""
        }
        val aesKey: SecretKey = getAesKey(alias)
        val cipher = Cipher.getInstance(AES_DEFAULT_TRANSFORMATION)
        // No IV is passed, so the cipher makes a random one. It is read back and written first,
        // because decryption needs it.
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        val iv: String = CryptoUtils.encodeWithBase64(cipher.iv)
        val result = StringBuilder(iv)
        val plainBuilder = StringBuilder(plainText!!)
        var i = 0
        while (i < plainBuilder.length) {
            var end = i + 4096
            // Example with 9000 chars: chars 0..4096 and 4096..8192 go through update, then
            // doFinal takes the last 808, giving "IV]A]B]C". With exactly 8192 chars, the second
            // piece takes doFinal, since the test is strictly less.
            if (i + 4096 < plainBuilder.length) {
                // Stepping back one char keeps a surrogate pair in one piece. A lone surrogate
                // would not survive UTF-8 encoding.
                if (Character.isHighSurrogate(plainBuilder[end - 1])) end--
                val encrypted: ByteArray = cipher.update(
                    plainBuilder.substring(i, end).toByteArray(StandardCharsets.UTF_8)
                )
                val encryptedText: String = CryptoUtils.encodeWithBase64(encrypted)
                result.append(DELIMITER)
                result.append(encryptedText)
            } else {
                val encrypted: ByteArray =
                    cipher.doFinal(plainBuilder.substring(i, plainBuilder.length)
                        .toByteArray(StandardCharsets.UTF_8))
                val encryptedText: String = CryptoUtils.encodeWithBase64(encrypted)
                result.append(DELIMITER)
                result.append(encryptedText)
                // The final piece has gone through doFinal, so the loop must stop.
                break
            }
            i = end
        }
        return result.toString()
    }

    /**
     * Check whether necessary keys has been generated
     */
    fun isKeyGenerated(alias: String?): Boolean {
        // A failed Keystore load throws RuntimeException here; only a KeyStoreException from the
        // lookup becomes false.
        initKeyStore()
        return try {
            keyStore!!.containsAlias(alias)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            false
        }
    }

}

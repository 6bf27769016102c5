/*
 * Wraps the standard Java crypto API for P-256 elliptic-curve work: key generation, ECDH secret
 * agreement, ECDSA signing and checking, and conversion between key objects and PEM, DER or raw
 * 65-byte forms. getRawKey and parseEcPublicKeyFromRawKey are inverses, and both assume the
 * secp256r1 curve that generateEcKeyPair uses. The object holds no state, and each call creates
 * its own provider objects.
 */
package com.nio.lego.lib.core.utils

import java.io.ByteArrayInputStream
import java.io.StringReader
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter

object EccUtils {

    /**
     * 生成ECC公钥和私钥
     * 默认生成 secp256r1（x9.62 prime256v1）的密钥对
     */
    fun generateEcKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        return generator.generateKeyPair()
    }

    /**
     * 根据keyPair.public生成Key, 标准, 安全
     */
    fun generateKeyWithEcdh(myPrivateKey: PrivateKey, yourPublicKey: PublicKey): ByteArray {
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(myPrivateKey)
        // Passing true marks the single phase of two-party ECDH. Both sides get the same bytes by
        // pairing their own private key with the other side's public key, and for P-256 the secret
        // is 32 bytes.
        keyAgreement.doPhase(yourPublicKey, true)
        return keyAgreement.generateSecret()
    }

    /**
     * 获取公钥的原始 65 字节ECC 密钥（0x04 + X + Y）
     */
    fun PublicKey.getRawKey(): ByteArray {
        require(this is ECPublicKey) { "Invalid ECC public key" }
        // BigInteger.toByteArray is signed, so a coordinate with its top bit set comes back as 33
        // bytes with a leading zero byte, and keeping the last 32 drops it.
        var x = w.affineX.toByteArray()
        if (x.size > 32) x = x.copyOfRange(x.size - 32, x.size)
        var y = w.affineY.toByteArray()
        if (y.size > 32) y = y.copyOfRange(y.size - 32, y.size)
        // Shorter coordinates are right-aligned: a 31-byte X is copied from index 2, so index 1
        // stays zero. Byte 0 is the uncompressed-point prefix 0x04, which gives 1 + 32 + 32 = 65
        // bytes.
        return ByteArray(65).apply {
            fill(0)
            set(0, 0x04)
            x.copyInto(this, 33 - x.size, 0, x.size)
            y.copyInto(this, 65 - y.size, 0, y.size)
        }
    }

    /**
     * 从 PEM 字符串解析 ECC 私钥
     */
    fun parseEcPrivateKeyFromPem(pem: String): ECPrivateKey {
        // trimIndent strips common indentation so that an indented multi-line literal still
        // parses. The first PEM object must be a key pair or the cast below fails, and only its
        // private half is returned.
        val stringReader = StringReader(pem.trimIndent())
        val pemParser = PEMParser(stringReader)
        val pemObject = pemParser.readObject()
        val converter = JcaPEMKeyConverter()
        val keyPair = converter.getKeyPair(pemObject as PEMKeyPair)
        return keyPair.private as ECPrivateKey
    }

    /**
     * 从 DER (X.509) 字节解析公钥
     */
    fun parseEcPublicKeyFromDer(der: ByteArray): ECPublicKey {
        val keySpec = X509EncodedKeySpec(der)
        val keyFactory = KeyFactory.getInstance("EC")
        return keyFactory.generatePublic(keySpec) as ECPublicKey
    }

    /**
     * 从 PEM 证书(X.509)字符串解析公钥
     */
    fun parseEcPublicKeyFromPem(pem: String): ECPublicKey {
        val certFactory = CertificateFactory.getInstance("X.509")
        val inStream = ByteArrayInputStream(pem.trimIndent().toByteArray())
        // The input must be a whole certificate, not a bare public key, and the certificate's key
        // must be elliptic-curve or the cast fails.
        val cert = certFactory.generateCertificate(inStream) as X509Certificate
        IoUtils.closeQuietly(inStream)
        return cert.publicKey as ECPublicKey
    }

    /**
     * 从原始字节数组解析 ECC 公钥
     */
    fun parseEcPublicKeyFromRawKey(rawKey: ByteArray): ECPublicKey {
        val algorithmParameters = AlgorithmParameters.getInstance("EC")
        algorithmParameters.init(ECGenParameterSpec("secp256r1"))
        val params = algorithmParameters.getParameterSpec(ECParameterSpec::class.java)
        val keyFactory = KeyFactory.getInstance("EC")
        // The layout matches getRawKey: byte 0 is not read, X is bytes 1 to 32 and Y is bytes 33
        // to 64. Input shorter than 65 bytes makes copyOfRange throw.
        val x = rawKey.copyOfRange(1, 33)
        val y = rawKey.copyOfRange(33, 65)
        // Signum 1 reads each coordinate as unsigned, so a leading byte of 0x80 or above does not
        // make it negative.
        val point = ECPoint(BigInteger(1, x), BigInteger(1, y))
        return keyFactory.generatePublic(ECPublicKeySpec(point, params)) as ECPublicKey
    }

    /**
     * 使用ECDSA算法签名, 注意本方会使用SHA-256进行hash
     */
    fun signWithEcdsa(input: ByteArray, privateKey: ECPrivateKey): ByteArray {
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(input)
        // The result is the DER-encoded (r, s) pair, so its length varies from call to call.
        return signature.sign()
    }

    /**
     * 使用ECDSA算法验证签名, 注意本方会使用SHA-256进行hash
     */
    fun verifyWithEcdsa(
        input: ByteArray,
        signature: ByteArray,
        publicKey: ECPublicKey,
    ): Boolean {
        val sign = Signature.getInstance("SHA256withECDSA")
        sign.initVerify(publicKey)
        sign.update(input)
        return sign.verify(signature)
    }
}

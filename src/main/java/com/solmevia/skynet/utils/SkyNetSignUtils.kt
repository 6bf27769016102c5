/*
 * Builds request signatures by joining the method, path, sorted query pairs, app secret and bearer
 * token into one string, hashing it with SHA-256 and hex-encoding the digest. percentDecode is a
 * separate URL decoder: it returns a plain substring when nothing needs decoding and decodes only
 * from the first escaped character onward.
 */
package com.solmevia.skynet.utils

import com.solmevia.skynet.core.SkyNetConfig
import com.solmevia.skynet.core.SkyNetParam
import okhttp3.internal.parseHexDigit
import okio.Buffer
import java.nio.charset.Charset
import java.security.MessageDigest

object SkyNetSignUtils {

    private const val TAG = "SkyNetSignUtils"
    const private val HEX_SPLITS = "%02x"
    const private val SING_PREFIX = "sign="
    const private val PARAM_SPLIT = "="
    const private val PARMA_AND = "&"

    /**
     * Each byte becomes exactly two lowercase hex digits, and negative bytes are formatted as
     * unsigned (-1 gives "ff"), so a 32-byte digest yields 64 characters.
     */
    private fun byte2Hex(bytes: ByteArray): String {
        val sb = StringBuilder()
        var hex: String?
        for (b in bytes) {
            hex = String.format(HEX_SPLITS, b)
            sb.append(hex)
        }
        return sb.toString()
    }

    private fun writePercentDecoded(buffer: Buffer, encoded: String, pos: Int, limit: Int, plusIsSpace: Boolean) {
        var pos = pos
        while (pos < limit) {
            val codePoint = encoded.codePointAt(pos)
            // "%41" gives d1=4 and d2=1, which writes byte 65 ('A'). If either character is not a
            // hex digit, the '%' falls through and is written literally.
            if (codePoint == '%'.code && pos + 2 < limit) {
                val d1 = encoded[pos + 1].parseHexDigit().toInt()
                val d2 = encoded[pos + 2].parseHexDigit().toInt()
                if (d1 != -1 && d2 != -1) {
                    // Raw bytes are written, so a sequence like %C3%A9 comes back together as one
                    // character when readUtf8 decodes the buffer.
                    buffer.writeByte((d1 shl 4) + d2)
                    // Moves past the two hex digits and the '%' itself, three characters in all.
                    pos += 2
                    pos += Character.charCount(codePoint)
                    continue
                }
            } else if (codePoint == '+'.code && plusIsSpace) {
                buffer.writeByte(' '.code)
                pos++
                continue
            }
            buffer.writeUtf8CodePoint(codePoint)
            pos += Character.charCount(codePoint)
        }
    }

    private fun percentDecode(encoded: String, pos: Int, limit: Int, plusIsSpace: Boolean): String {
        for (i in pos..< limit) {
            val c = encoded[i]
            if (c == '%' || c == '+' && plusIsSpace) {
                // Slow path: the character at i requires decoding!
                val out = Buffer()
                // Characters before the first escape are copied unchanged before decoding starts.
                out.writeUtf8(encoded, pos, i)
                writePercentDecoded(out, encoded, i, limit, plusIsSpace)
                return out.readUtf8()
            }
        }

        // Fast path: no characters in [pos..limit) required decoding.
        return encoded.substring(pos, limit)

    }

    /**
     * Treats '+' as a space, so "a+b%21" becomes "a b!".
     */
    fun percentDecode(encoded: String): String {
        return percentDecode(encoded, 0, encoded.length, true /* plusIsSpace */)
    }

    /**
     * sha256
     * @param input String
     * @return String
     */
    fun sha256(input: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray(Charset.forName("UTF-8")))
            return SkyNetSignUtils.byte2Hex(hashBytes)
        } catch (e: Exception) {
            SkyNetConfig.print.error(TAG, "sha256", e)
        }
        return input
    }

    /**
     * Example: GET, "/v1/items", params b=2, a=1 and sign=x, secret "s" and token "t" give
     * "GET/v1/items?a=1&b=2sBearer t", which is then hashed.
     */
    fun signUrl(path: String, params: List<SkyNetParam>, method: String, appSecret: String?, token: String?): String {
        val sb = StringBuilder()
        sb.append(method)
        sb.append(path)
        val paramsBuilder = StringBuilder()
        val ps = arrayListOf<String>()
        params.forEach {
            ps.add(it.key + PARAM_SPLIT + it.value)
        }
        // The sort runs on the whole "key=value" string, so pairs are ordered by key first and by
        // value for repeated keys.
        ps.sort()
        ps.forEach {
            // Any existing sign parameter is left out, so the signature never covers itself.
            if (it.startsWith(SING_PREFIX)) {
                //ignore
            } else {
                paramsBuilder.append(it).append(PARMA_AND)
            }
        }
        // The '?' is appended even when there are no parameters.
        sb.append("?")
        if (paramsBuilder.length > 0) {
            // Drops the trailing '&' left by the loop.
            sb.append(paramsBuilder.substring(0, paramsBuilder.length - 1))
        }
        // The secret and then "Bearer " plus the token are appended with no separator, and each is
        // skipped when null or empty.
        if (!appSecret.isNullOrEmpty()) {
            sb.append(appSecret)
        }
        if (!token.isNullOrEmpty()) {
            sb.append("Bearer $token")
        }
        return sha256(sb.toString())
    }
}

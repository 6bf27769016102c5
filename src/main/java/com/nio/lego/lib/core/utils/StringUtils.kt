/*
 * Stateless string helpers on a singleton: format validators that compile a regex on each call,
 * comparison and concatenation that tolerate null and empty input, list cleanup, and size and hex
 * formatting. Most validators first reject null or empty input with TextUtils.isEmpty. They then
 * use matches(), so the whole string must fit the pattern. blurPhoneNumber depends on
 * isPhoneNumber, containsEmoji on isPlainTextCharacter, and the List join passes its work to the
 * array join. removeEmpty is the only helper that changes its argument.
 */
package com.nio.lego.lib.core.utils

import android.net.Uri
import android.text.TextUtils

import java.text.DecimalFormat
import java.util.regex.Pattern

object StringUtils {

    /**
     * Compared ignoring case in isEmptyWithNullChecking, so "NULL" and "Null" also count as empty.
     */
    private const val VALUE_NULL = "null"

    // True for characters allowed as plain text; surrogate halves (as used by emoji) fall outside every range
    private fun isPlainTextCharacter(codePoint: Char): Boolean {
        return codePoint == 0x0.toChar() || codePoint == 0x9.toChar() || codePoint == 0xA.toChar() || codePoint == 0xD.toChar() || codePoint in 0x20.toChar()..0xD7FF.toChar() || codePoint in 0xE000.toChar()..0xFFFD.toChar() || codePoint.code >= 0x10000 && codePoint.code <= 0x10FFFF

    }

    @JvmStatic
    fun isFilePath(path: String?): Boolean {
        // TextUtils.isEmpty is true for both null and "", which is why the later !! cannot throw.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        // One or more runs of word characters or hyphens, each followed by at most one slash, with
        // an optional leading slash. For example "/a/b-c/" matches, while "a//b" and "a.txt" do
        // not.
        val filePathPattern = Pattern.compile("^/?([\\w-]+/?)+$")
        val matcher = filePathPattern.matcher(path!!)
        return matcher.matches()
    }

    @JvmStatic
    fun isHtml(text: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            return false
        }
        val htmlPattern = "<(\\S*?)[^>]*>.*?|<.*? />".toRegex()
        return htmlPattern.matches(text)
    }

    @JvmStatic
    fun isUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val urlPattern = Pattern.compile("[a-zA-Z]+://[^\\s]*")
        val matcher = urlPattern.matcher(url!!)
        return matcher.matches()
    }

    fun blurPhoneNumber(phone: String): String {
        // Only strings that pass isPhoneNumber (11 digits) are masked, so both substrings are in
        // bounds. For example "13812345678" becomes "138****5678"; any other input is returned
        // unchanged.
        if (!isPhoneNumber(phone)) {
            return phone
        }
        val prefix = phone.substring(0, 3)
        val suffix = phone.substring(phone.length - 4)
        return "${prefix}****$suffix"
    }

    fun compare(from: String?, to: String?): Boolean {
        // Null and "" count as equal here, so compare(null, "") is true, while one empty and one
        // non-empty value gives false.
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
            return true
        }
        return if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            from == to
        } else {
            false
        }
    }

    fun compareIgnoreCase(from: String?, to: String?): Boolean {
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
            return true
        }
        return if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            from.equals(to, ignoreCase = true)
        } else {
            false
        }
    }

    fun concat(vararg args: CharSequence?): String {
        with(StringBuilder()) {
            for (s in args) {
                // Null and empty arguments are skipped, so with no usable arguments the result is
                // "".
                if (!TextUtils.isEmpty(s)) {
                    append(s)
                }
            }
            return toString()
        }
    }

    fun contains(original: String, s: String?): Boolean {
        // An empty or null needle gives false here, unlike String.contains, which returns true for
        // "".
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(s)) {
            return false
        }
        return original.contains(s!!)
    }

    fun containsEmoji(source: String): Boolean {
        // Checks each UTF-16 unit on its own. A surrogate half returns true, and so do control
        // units such as 0x1 to 0x8, as well as 0xFFFE and 0xFFFF.
        source.forEach {
            if (!isPlainTextCharacter(it)) {
                return true
            }
        }
        return false
    }

    fun fromBytes(byteArr: ByteArray?): String {
        byteArr ?: return ""
        // Decodes with the platform default charset.
        return String(byteArr)
    }

    fun getValueNonNull(input: String?): String {
        return input ?: ""
    }

    fun isEmail(email: String?): Boolean {
        if (TextUtils.isEmpty(email)) {
            return false
        }
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // dotted labels or a bracketed IPv4-style prefix, followed by 2 to 63 letters or 1 to 63
        // digits, with an optional closing bracket.
        val emailPattern =
            Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,63}|[0-9]{1,63})(\\]?)$")
        val matcher = emailPattern.matcher(email!!)
        return matcher.matches()
    }

    @Deprecated("Use kotlin method")
    fun isEmptyWithNullChecking(content: String?): Boolean {
        return TextUtils.isEmpty(content) || VALUE_NULL.equals(content, ignoreCase = true)
    }

    fun isIdCard(id: String): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        // Checks only the shape: 17 digits grouped 6, 4, 2, 2 and 3, then a digit or X/x. No date
        // or checksum is checked.
        val idPattern =
            Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|[Xx])$")
        val matcher = idPattern.matcher(id)
        return matcher.matches()
    }

    fun isIp(ip: String?): Boolean {
        if (TextUtils.isEmpty(ip)) {
            return false
        }
        val ipPattern =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)$")
        val matcher = ipPattern.matcher(ip!!)
        return matcher.matches()
    }

    fun isLetterDigit(str: String): Boolean {
        // The + needs at least one character, so "" returns false.
        val reg = "^[a-z0-9A-Z]+$".toRegex()
        return reg.matches(str)
    }

    fun isPhoneNumber(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        // Exactly 11 digits with a non-zero first digit.
        val phonePattern = Pattern.compile("^[1-9][0-9]\\d{9}$")
        val matcher = phonePattern.matcher(phone!!)
        return matcher.matches()
    }

    fun isPostalCode(code: String?): Boolean {
        if (TextUtils.isEmpty(code)) {
            return false
        }
        val codePattern = Pattern.compile("^\\d{6}$")
        val matcher = codePattern.matcher(code!!)
        return matcher.matches()
    }

    fun isTelephone(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        // An optional 3- or 4-digit area code followed by a hyphen, then 6 to 8 digits, e.g.
        // "010-12345678".
        val telephonePattern = Pattern.compile("^(\\d{3,4}-)?\\d{6,8}$")
        val matcher = telephonePattern.matcher(phone!!)
        return matcher.matches()
    }

    fun join(input: Array<String>?, divider: String?): String {
        if (input == null || input.isEmpty()) {
            return ""
        }

        val builder = StringBuilder()
        // The divider is appended after every element except the last, e.g. ["a","b","c"] with ","
        // gives "a,b,c". A single element is returned with no divider.
        for (i in 0 until input.size - 1) {
            builder.append(input[i]).append(divider)
        }
        builder.append(input[input.size - 1])
        return builder.toString()
    }

    fun join(input: List<String>?, divider: String?): String {
        return if (input == null) {
            ""
        } else {
            join(input.toTypedArray(), divider)
        }
    }

    fun length(str: String?): Int {
        return str?.length ?: 0
    }

    fun removeEmpty(tags: MutableList<String>?): MutableList<String> {
        if (tags == null) {
            return mutableListOf()
        }
        // Indexes are collected first and then removed from highest to lowest. This way each
        // removal leaves the positions still to be removed unshifted. The same list instance is
        // returned, already changed.
        val emptyIndexes = mutableListOf<Int>()
        for (i in 0..tags.size - 1) {
            if (TextUtils.isEmpty(tags[i])) {
                emptyIndexes.add(i)
            }
        }

        if (emptyIndexes.size > 0) {
            for (i in emptyIndexes.size - 1 downTo 0) {
                tags.removeAt(emptyIndexes[i])
            }
        }

        return tags
    }

    fun replace(original: String, target: String?, replacement: String?): String {
        if (TextUtils.isEmpty(original)) {
            return ""
        }
        if (TextUtils.isEmpty(target)) {
            return original
        }
        // A null or empty replacement deletes every occurrence of target.
        return original.replace(target!!, if (TextUtils.isEmpty(replacement)) "" else replacement!!)
    }

    fun sizeToString(size: Long): String {
        with(StringBuilder()) {
            // Uses binary thresholds. Sizes below 1024 print as bytes. Sizes below 1048576 print
            // as whole kilobytes with the fraction dropped, e.g. 1536 gives "1K". Anything larger
            // prints as megabytes with at most one decimal, e.g. 1572864 gives "1.5M".
            if (size < 1024L) {
                append(size)
                append("B")
            } else if (size < 1048576L) {
                append(size / 1024)
                append("K")
            } else {
                val df = DecimalFormat("###################.#")
                println()
                append(df.format(size / 1024.0 / 1024))
                append("M")
            }
            return toString()
        }
    }

    fun str2Uri(string: String?): Uri {
        // Null is turned into "" first, so Uri.parse never receives null.
        return Uri.parse(string ?: "")
    }

    fun toHexString(bytes: ByteArray?): String {
        bytes ?: return ""
        return StringBuilder().apply {
            // Masking maps a signed byte to 0 to 255, e.g. -1 gives 255, which prints as "ff". A
            // leading zero pads single-digit results, so 10 gives "0a" and every byte yields
            // exactly two characters.
            val maskNum = 0xff
            bytes.forEach {
                val hex = (maskNum and it.toInt()).toString(16)
                if (hex.length == 1) {
                    append("0")
                }
                append(hex)
            }
        }.toString()
    }
}

/*
 * Stateless helpers for the logger: null checks, char-sequence comparison, stack trace rendering,
 * emptiness tests, masking of number strings, and printable forms of arrays. Every member is
 * marked @JvmStatic, so Java callers reach it as LogUtils.name without INSTANCE. No method keeps
 * state, so call order never matters.
 */
package com.solmevia.skylog

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Arrays

object LogUtils {

    @JvmStatic
    fun <T> checkNotNull(obj: T?): T {
        if (obj == null) {
            throw NullPointerException()
        }
        return obj
    }

    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean {
        // The same reference, including both null, is equal; if only one side is null, the check
        // falls through to false.
        if (a === b) return true

        if (a != null && b != null) {
            val length = a.length
            if (length == b.length) {
                // Two Strings use String equality; other pairs, such as a StringBuilder against a
                // String, are compared char by char, so equal contents match across types.
                return if (a is String && b is String) {
                    a == b
                } else {
                    for (i in 0 until length) {
                        if (a[i] != b[i]) return false
                    }
                    true
                }
            }
        }
        return false
    }


    @JvmStatic
    fun getStackTraceString(tr: Throwable?): String {
        // A null throwable yields an empty string rather than throwing.
        if (tr == null) {
            return ""
        }

        // No stack trace when any cause is an UnknownHostException.
        var t = tr
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }

        // The whole trace, including causes, is printed into an in-memory buffer, which is flushed
        // before being read.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * 号码只打印后四位
     */
    @JvmStatic
    internal fun logInfoWithMask(phoneNumber: String): String {
        // lastIndex > 3 means at least five characters, e.g. "abcdefgh" (lastIndex 7) gives four
        // stars then "efgh". Inputs of four or fewer characters, including empty, become "****"
        // and show nothing.
        if (phoneNumber.lastIndex > 3) {
            val sb = StringBuilder()
            for (i in 0 until phoneNumber.lastIndex - 3) {
                sb.append("*")
            }
            for (i in phoneNumber.lastIndex - 3..phoneNumber.lastIndex) {
                sb.append(phoneNumber[i])
            }
            return sb.toString()
        }
        return "****"
    }

    @JvmStatic
    fun toString(obj: Any?): String {
        if (obj == null) {
            return "null"
        }
        // Non-arrays use their own toString; arrays go through Arrays helpers because an array's
        // own toString shows only its type and hash.
        if (!obj.javaClass.isArray) {
            return obj.toString()
        }
        if (obj is BooleanArray) {
            return Arrays.toString(obj)
        }
        if (obj is ByteArray) {
            return Arrays.toString(obj)
        }
        if (obj is CharArray) {
            return Arrays.toString(obj)
        }
        if (obj is ShortArray) {
            return Arrays.toString(obj)
        }
        if (obj is IntArray) {
            return Arrays.toString(obj)
        }
        if (obj is LongArray) {
            return Arrays.toString(obj)
        }
        if (obj is FloatArray) {
            return Arrays.toString(obj)
        }
        if (obj is DoubleArray) {
            return Arrays.toString(obj)
        }
        // Object arrays use deepToString so nested arrays print their contents as well.
        if (obj is Array<*>) {
            return Arrays.deepToString(obj)
        }
        return "Couldn't find a correct type for the object"
    }

}

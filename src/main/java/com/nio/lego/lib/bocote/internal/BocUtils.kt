/*
 * Helpers for stored report files: ordering filenames by an embedded number, short hash keys for
 * exceptions or strings, and reading a file of comma-separated JSON entries, plain or encrypted
 * per entry, back into a JsonArray.
 */
package com.nio.lego.lib.bocote.internal

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.core.utils.KeyStoreUtils
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.regex.Matcher
import java.util.regex.Pattern

internal object BocUtils {

  private val tsPattern: Pattern = Pattern.compile("\\d{13}")

  /**
   * Sorts ascending by the number getTimeFromFile extracts, so names without one (value 0) come
   * first.
   */
  var fileComparator = Comparator<String?> { filename1, filename2 ->
    val tsLong1 = getTimeFromFile(filename1)
    val tsLong2 = getTimeFromFile(filename2)
    when {
      tsLong1 - tsLong2 > 0 -> 1
      tsLong1 == tsLong2 -> 0
      else -> -1
    }
  }

  /**
   * Hashes the full printed stack trace, so an identical trace always yields the same key.
   */
  fun getShortMd5(throwable: Throwable): String {
    return getShortMd5(StringWriter().also {
      throwable.printStackTrace(PrintWriter(it))
    }.toString())
  }

  fun getShortMd5(value: String): String {
    return CryptoUtils.md5(value).substring(0, 8)
  }

  /**
   * Takes the first run of 13 digits, e.g. "log_1700000000000_a.txt" gives 1700000000000; no match
   * gives 0.
   */
  fun getTimeFromFile(filename: String?): Long {
    val matcher: Matcher = tsPattern.matcher(filename)

    return if (matcher.find()) {
      matcher.group().toLong()
    } else 0
  }

  /**
   * Returns an empty JsonArray for an empty file or on read, decrypt or JSON errors, including a
   * missing file.
   */
  fun restoreJsonArrayFromFile(
    fileName: String?,
    isEncrypted: Boolean
  ): JsonArray {

    var reader: BufferedReader? = null
    try {
      reader = BufferedReader(
        InputStreamReader(
          FileInputStream(fileName),
          StandardCharsets.UTF_8
        )
      )
      // 存入StringBuilder
      val line = StringBuilder()
      val buf =
        StringBuilder()
      val temp = CharArray(1024)
      // 批量读取字符
      var readCount: Int
      while (reader.read(temp).also { readCount = it } != -1) {
        line.append(String(temp, 0, readCount))
      }
      if (line.isNotEmpty()) {
        if (isEncrypted) {
          // Each piece is decrypted separately; blank or empty-decrypted pieces are skipped.
          // Example: "A,B," splits into A, B and "", builds "[a,b," and is trimmed to "[a,b]".
          val split = line.toString().split(",")
          buf.append("[")
          for (i in split.indices) {
            var msg: String? = ""
            if (!split[i].isBlank()) {
              msg = KeyStoreUtils.get().decryptWithFastAes(split[i])
            }
            if (!TextUtils.isEmpty(msg)) {
              buf.append(msg)
              if (i < split.size - 1) {
                buf.append(",")
              }
            }
          }
          // Buffer always holds "[" here, so last() cannot fail.
          if (buf.last() == ',') {
            buf.setLength(buf.length - 1)
          }
          buf.append("]")
        } else {
          buf.append("[")
          // Drops the final character: "x,y," becomes "[x,y]".
          buf.append(line.substring(0, line.length - 1))
          buf.append("]")
        }
        return JsonParser.parseString(buf.toString()).asJsonArray
      }
    } catch (e: JsonSyntaxException) {
      e.printStackTrace()
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: GeneralSecurityException) {
      e.printStackTrace()
    } finally {
      IoUtils.closeQuietly(reader)
    }

    // 给调用者返回一个default实例
    return JsonArray()
  }
}

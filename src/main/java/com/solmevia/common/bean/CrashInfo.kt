/*
 * Holds details of a crash and renders them through toString as JSON-like text, with each stack
 * frame turned into one string before the list is passed to Moshior.toJson.
 */
package com.solmevia.common.bean

import com.solmevia.common.moshi.Moshior
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CrashInfo : Serializable {
    var pid: Int = 0
    var processName: String? = null
    var threadName: String? = null
    var crashMsg: String? = null
    var stackTrace: Array<StackTraceElement>? = null
    override fun toString(): String {
        val stackTraceList: MutableList<String> = mutableListOf()
        stackTrace?.forEach {
            // A frame without a file name shows Unknown Source, for example com.x.Foo.run(Unknown
            // Source:12).
            stackTraceList.add("${it.className}.${it.methodName}(${it.fileName?:"Unknown Source"}:${it.lineNumber})")
        }
        val jsonStackTrace = try {
            Moshior.toJson<List<String>>(stackTraceList)
        } catch (e: Exception) {
            // On failure the stack trace part is left empty instead of toString throwing.
            e.printStackTrace()
            ""
        }

        return "{\n" +
                "    \"pid\": \"$pid\",\n" +
                "    \"processName\": \"$processName\",\n" +
                "    \"threadName\": \"$threadName\",\n" +
                "    \"crashMsg\": \"$crashMsg\",\n" +
                "    \"stackTrace\": $jsonStackTrace\n" +
                "}"
    }
}

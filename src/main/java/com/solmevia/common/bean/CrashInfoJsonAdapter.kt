/*
 * Converts CrashInfo to and from a JSON object keyed by its own property names. fromJson decodes
 * matched keys into locals and then applies them to a new CrashInfo, so absent keys keep the
 * defaults of 0 for pid and null elsewhere; toJson writes all five keys in a fixed order.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CrashInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrashInfo>() {
    /**
     * Key order sets selectName's indexes: 0 crashMsg, 1 pid, 2 processName, 3 stackTrace, 4
     * threadName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("crashMsg", "pid", "processName",
        "stackTrace", "threadName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "crashMsg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "pid")

    /**
     * Frames are converted by whatever adapter the given Moshi instance supplies for
     * StackTraceElement.
     */
    private val nullableArrayOfStackTraceElementAdapter: JsonAdapter<Array<StackTraceElement>?> =
            moshi.adapter(Types.arrayOf(StackTraceElement::class.java), emptySet(), "stackTrace")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CrashInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CrashInfo {
        reader.beginObject()
        var crashMsg: String? = null
        var crashMsgSet: Boolean = false
        // pid has no Set flag because a JSON null for it throws, so null means the key never
        // appeared and the default 0 is kept.
        var pid: Int? = null
        var processName: String? = null
        var processNameSet: Boolean = false
        // Flagged because a JSON null stackTrace still clears the field, unlike an absent key.
        var stackTrace: Array<StackTraceElement>? = null
        var stackTraceSet: Boolean = false
        var threadName: String? = null
        var threadNameSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    crashMsg = nullableStringAdapter.fromJson(reader)
                    crashMsgSet = true
                }

                1 -> {
                    // Unlike the other keys, a null pid is an error, since pid is a non-null Int.
                    pid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pid", "pid",
                            reader)
                }

                2 -> {
                    processName = nullableStringAdapter.fromJson(reader)
                    processNameSet = true
                }

                3 -> {
                    stackTrace = nullableArrayOfStackTraceElementAdapter.fromJson(reader)
                    stackTraceSet = true
                }

                4 -> {
                    threadName = nullableStringAdapter.fromJson(reader)
                    threadNameSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed with their values so the loop can move on to the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"pid":42,"threadName":null} gives pid 42, threadName null, and the other
        // fields left at null.
        return CrashInfo().apply {
            if (crashMsgSet) {
                this.crashMsg = crashMsg
            }
            this.pid = pid ?: this.pid
            if (processNameSet) {
                this.processName = processName
            }
            if (stackTraceSet) {
                this.stackTrace = stackTrace
            }
            if (threadNameSet) {
                this.threadName = threadName
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: CrashInfo?) {
        // Null input is rejected here; wrapping with nullSafe() lets a null CrashInfo be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("crashMsg")
        nullableStringAdapter.toJson(writer, value_.crashMsg)
        writer.name("pid")
        intAdapter.toJson(writer, value_.pid)
        writer.name("processName")
        nullableStringAdapter.toJson(writer, value_.processName)
        writer.name("stackTrace")
        nullableArrayOfStackTraceElementAdapter.toJson(writer, value_.stackTrace)
        writer.name("threadName")
        nullableStringAdapter.toJson(writer, value_.threadName)
        writer.endObject()
    }
}

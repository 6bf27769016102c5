/*
 * Handles Map<String, Any?> JSON through a factory that claims only unqualified Map types keyed by
 * String. Reading parses the object with Moshi's generic readJsonValue, then walks the result with
 * whole, which turns integral doubles into Longs at every depth. Writing emits each entry through
 * Moshi's adapter for Any.
 */
package com.solmevia.skyupdate.basesdk.net.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads and writes a Map<String, Any> JSON object; whole numbers stay Long, so a version code
 * read into the map goes out again as 12, not 12.0.
 */
class MoshiorMapAdapter(private val moshi: Moshi) : JsonAdapter<Map<String, Any?>>() {

    /**
     * The top-level JSON must be an object, or the cast fails. When the adapter comes from
     * createAdapter, nullSafe has already turned a JSON null into null before this runs.
     */
    override fun fromJson(reader: JsonReader): Map<String, Any?>? {
        @Suppress("UNCHECKED_CAST")
        return whole(reader.readJsonValue()) as Map<String, Any?>?
    }

    override fun toJson(writer: JsonWriter, value: Map<String, Any?>?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        for ((key, item) in value) {
            writer.name(key)
            moshi.adapter(Any::class.java).toJson(writer, item)
        }
        writer.endObject()
    }

    /**
     * For example, 12.0 becomes 12L, while 12.5 and 1e20 stay Double, the last because it is not
     * below Long.MAX_VALUE. Maps keep their keys and lists keep their order.
     */
    private fun whole(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < Long.MAX_VALUE) value.toLong() else value
        is Map<*, *> -> value.mapValues { whole(it.value) }
        is List<*> -> value.map { whole(it) }
        else -> value
    }

    companion object {
        /** This adapter for a Map of String to Any without qualifiers, else null. */
        fun createAdapter(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (annotations.isNotEmpty() || !Map::class.java.isAssignableFrom(Types.getRawType(type))) return null
            val args = (type as? ParameterizedType)?.actualTypeArguments
            // A raw Map has no type arguments and is accepted, while Map<String, Int> is not.
            if (args != null && (Types.getRawType(args[0]) != String::class.java || Types.getRawType(args[1]) != Any::class.java)) return null
            return MoshiorMapAdapter(moshi).nullSafe()
        }

        fun create() = JsonAdapter.Factory { type, annotations, moshi -> createAdapter(type, annotations, moshi) }
    }
}

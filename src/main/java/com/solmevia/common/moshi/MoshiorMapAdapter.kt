/*
 * A Moshi factory accepts only unannotated Map types whose value argument is Any, and wraps
 * whichever adapter Moshi would otherwise pick for that type. Reading walks the JSON tree
 * recursively through readValue, building LinkedHashMaps and ArrayLists so key and element order
 * is kept. Writing is handed entirely to the wrapped adapter.
 */
package com.solmevia.common.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads maps whose values are of any type (Map<String, Any>) keeping whole JSON numbers as Long
 * instead of Double, at any depth; writing is Moshi's own.
 */
class MoshiorMapAdapter private constructor(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

    override fun fromJson(reader: JsonReader): Any? = readValue(reader)

    private fun readValue(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> {
                val map = LinkedHashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    // A duplicate name keeps its last value, because later puts overwrite earlier
                    // ones.
                    map[reader.nextName()] = readValue(reader)
                }
                reader.endObject()
                map
            }
            JsonReader.Token.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(readValue(reader))
                }
                reader.endArray()
                list
            }
            JsonReader.Token.NUMBER -> {
                val number = reader.nextString()
                // Reads the number as text: "42" becomes Long 42, while "4.2", "1e3" or an integer
                // beyond Long range fall back to Double.
                number.toLongOrNull() ?: number.toDouble()
            }
            else -> reader.readJsonValue()
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        delegate.toJson(writer, value)
    }

    companion object {
        /**
         * A single stored instance is needed so that nextAdapter can locate this factory and skip
         * past it.
         */
        private val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            createAdapter(type, annotations, moshi)
        }

        fun create(): JsonAdapter.Factory = FACTORY

        fun createAdapter(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Returning null lets Moshi try its other factories.
            if (annotations.isNotEmpty() || Types.getRawType(type) != Map::class.java) return null
            // Index 1 is the map's value type; a raw Map without type arguments is declined here.
            val valueType = (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(1) ?: return null
            if (Types.getRawType(valueType) != Any::class.java) return null
            // Skipping past FACTORY keeps the delegate from being another MoshiorMapAdapter, which
            // would otherwise recurse.
            return MoshiorMapAdapter(moshi.nextAdapter(FACTORY, type, annotations))
        }
    }
}

/*
 * Converts between JSON text and objects with one shared Gson instance, and also parses text into
 * Gson and org.json tree types. The two fromJson overloads print the stack trace of any parse
 * failure and rethrow it. toGsonObject and toJsonObject print the failure and return null instead.
 * objectToMap sends an object through toJson and then fromJson to get a key/value map.
 */
package com.nio.lego.lib.core.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

object JsonUtils {
    private const val TAG = "JsonUtil"

    /**
     * Gson's naming policy maps a property named userName to the JSON key user_name, for both
     * writing and reading.
     */
    private val GSON: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    fun <T> fromJson(json: String?, clazz: Class<T>?): T {
        return try {
            GSON.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun <T> fromJson(json: String?, typeOfT: Type?): T {
        return try {
            GSON.fromJson(json, typeOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun objectToMap(source: Any?): Map<String, Any?> {
        if (source == null) return HashMap()
        // The anonymous TypeToken subclass keeps the HashMap's generic type at runtime. Gson then
        // reads untyped JSON numbers in the map as Double.
        val map: Map<String, Any?>? = fromJson(toJson(source), object : TypeToken<HashMap<String?, Any?>>() {}.type)
        val result = HashMap<String, Any>()
        // Entries whose value is null are skipped, so the returned map holds only keys that have
        // values.
        map?.forEach { (key, value) ->
            if (value != null) {
                result[key] = value
            }
        }
        return result
    }

    fun toGsonObject(json: String?): JsonObject? {
        return try {
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(source: Any?): String {
        // A null source gives an empty string rather than the text "null".
        return if (source == null) "" else GSON.toJson(source)
    }

    fun toJsonObject(json: String?): JSONObject? {
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

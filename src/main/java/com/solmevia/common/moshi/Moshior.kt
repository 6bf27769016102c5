/*
 * Holds one lazily built Moshi instance and inline reified helpers that build adapters for full
 * generic types. Each helper captures T through an anonymous subclass of MoshiTypeReference, so a
 * type such as List<Item> keeps its type argument. toJson and toObj catch any exception, print it
 * and return an empty string or null.
 */
package com.solmevia.common.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object Moshior {
    val moshi: Moshi by lazy {
        Moshi.Builder().addLast(MoshiorMapAdapter.create()).build()
    }

    inline fun <reified T> adapter(): JsonAdapter<T> {
        // The anonymous subclass's generic superclass is MoshiTypeReference<T> with the call
        // site's concrete type, so its first type argument is the full type, e.g. Map<String,
        // Int>.
        return moshi.adapter<T>(object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass
                .let { it as ParameterizedType }
                .actualTypeArguments
                .first()
        )
    }

    inline fun <reified T> getGenericType(): Type {
        return object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass
            .let { it as ParameterizedType }
            .actualTypeArguments
            .first()
    }

    inline fun <reified T> toJson(src: T?, indent: String = ""): String {
        // A null source returns "" before any adapter is built; the default empty indent gives
        // compact output.
        src ?: return ""
        return try {
            moshi.adapter<T>(object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass
                .let { it as ParameterizedType }
                .actualTypeArguments
                .first()
            ).indent(indent).toJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    inline fun <reified T> toObj(jsonStr: String): T? {
        return try {
            moshi.adapter<T>(object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass
                .let { it as ParameterizedType }
                .actualTypeArguments
                .first()
            ).fromJson(jsonStr)
        } catch (e: Exception) {
            e.printStackTrace()
            // A null result can mean a parse or type failure, or a JSON literal null.
            null
        }
    }

    /**
     * Has no members; it exists only as a superclass whose type argument the anonymous subclasses
     * record.
     */
    abstract class MoshiTypeReference<T>
}

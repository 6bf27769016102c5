package com.solmevia.skyupdate.basesdk.net.moshi

import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The update SDK's Moshi: generated adapters for its data classes, and MoshiorMapAdapter for
 * request bodies held as Map<String, Any>.
 */
object Moshior {
    val moshi: Moshi by lazy {
        Moshi.Builder().addLast(MoshiorMapAdapter.create()).build()
    }

    @PublishedApi
    internal inline fun <reified T> typeOf(): Type =
        (object : MoshiTypeReference<T>() {}.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.first()

    /** Null on malformed JSON or the literal null. */
    inline fun <reified T> String.toObj(): T? = try {
        moshi.adapter<T>(typeOf<T>()).fromJson(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    inline fun <reified T> T.toJson(): String = moshi.adapter<T>(typeOf<T>()).toJson(this)

    /** An anonymous subclass keeps the full generic type of T in its superclass. */
    abstract class MoshiTypeReference<T>
}

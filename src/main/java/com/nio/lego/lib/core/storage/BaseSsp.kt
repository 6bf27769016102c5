/*
 * Subclasses supply the typed reads and writes. The object and encrypted-string helpers are built
 * on getString and putString alone. clear and remove call protected hooks that do nothing unless
 * they are overridden.
 */
package com.nio.lego.lib.core.storage

import com.google.gson.reflect.TypeToken
import com.nio.lego.lib.core.utils.JsonUtils
import com.nio.lego.lib.core.utils.KeyStoreUtils

/**
 * A secure shared-preference store. Objects are kept as JSON strings; encrypted strings go
 * through KeyStoreUtils' fast AES key.
 */
abstract class BaseSsp {

    abstract operator fun contains(key: String): Boolean

    abstract fun getAll(): Map<String, *>

    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    abstract fun getInt(key: String, defaultValue: Int): Int

    abstract fun getLong(key: String, defaultValue: Long): Long

    abstract fun getString(key: String, defaultValue: String?): String?

    abstract fun putBoolean(key: String, value: Boolean)

    abstract fun putInt(key: String, value: Int)

    abstract fun putLong(key: String, value: Long)

    abstract fun putString(key: String?, value: String?)

    abstract fun getName(): String?

    open fun clear() = onClear()

    open fun remove(key: String?) = onRemove(key)

    protected open fun onClear() {}

    protected open fun onRemove(key: String?) {}

    fun getString(key: String): String? = getString(key, null)

    /**
     * Returns null both when the key is absent and when the stored JSON fails to parse, so callers
     * cannot tell the two cases apart.
     */
    fun <T> getObject(key: String, typeToken: TypeToken<T>): T? = getString(key)?.let {
        try {
            JsonUtils.fromJson<T?>(it, typeToken.type)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? = getObject(key, TypeToken.get(clazz))

    /**
     * A null value is passed on as a null string; the subclass's putString decides what that
     * means.
     */
    fun putObject(key: String, value: Any?) = putString(key, value?.let { JsonUtils.toJson(it) })

    /**
     * A missing stored value gives null without calling the decryption.
     */
    fun getEncryptString(key: String): String? =
        getString(key)?.let { KeyStoreUtils.get().decryptWithFastAes(it) }

    fun putEncryptString(key: String, value: String?) =
        putString(key, value?.let { KeyStoreUtils.get().encryptWithFastAes(it) })
}

/*
 * Implements BaseSsp as a store that keeps nothing. Every operation except getName only logs a
 * warning under the tag "DummySsp", writes and removals are discarded, and reads report an empty
 * store.
 */
package com.nio.lego.lib.core.storage

import android.content.Context
import android.util.Log

/**
 *
 * A dummy implementation of [BaseSsp].
 *
 *
 * This ssp would do nothing, just give some warning. Designed to use when user is illegal.
 *
 */
class DummySsp(context: Context?) : BaseSsp() {
    /**
     * Always false, so callers treat every key as absent.
     */
    override operator fun contains(key: String): Boolean {
        Log.w(TAG, "A dummy SP operation contains, key = $key")
        return false
    }

    override fun onRemove(key: String?) {
        Log.w(TAG, "A dummy SP operation onRemove, key = $key")
    }

    override fun getAll(): Map<String, *> {
        Log.w(TAG, "A dummy SP operation getAll")
        return emptyMap<String, Any>()
    }

    /**
     * Returns false whatever defaultValue is passed, since nothing is stored.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        Log.w(TAG, "A dummy SP operation getBoolean, key = $key")
        return false
    }

    /**
     * Returns 0 regardless of defaultValue.
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        Log.w(TAG, "A dummy SP operation getInt, key = $key")
        return 0
    }

    /**
     * Returns 0 regardless of defaultValue.
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        Log.w(TAG, "A dummy SP operation getLong, key = $key")
        return 0
    }

    /**
     * Returns an empty string rather than defaultValue or null, so callers checking for null still
     * see a value.
     */
    override fun getString(key: String, defaultValue: String?): String? {
        Log.w(TAG, "A dummy SP operation getString, key = $key")
        return ""
    }

    override fun putBoolean(key: String, value: Boolean) {
        Log.w(TAG, "A dummy SP operation putBoolean, key = $key")
    }

    override fun putInt(key: String, value: Int) {
        Log.w(TAG, "A dummy SP operation putInt, key = $key")
    }

    override fun putLong(key: String, value: Long) {
        Log.w(TAG, "A dummy SP operation putLong, key = $key")
    }

    /**
     * The value is neither written nor logged; only the key appears in the warning.
     */
    override fun putString(key: String?, value: String?) {
        Log.w(TAG, "A dummy SP operation putString, key = $key")
    }

    override fun onClear() {
        Log.w(TAG, "A dummy SP operation onClear")
    }

    /**
     * Fixed name with no warning, unlike the other operations.
     */
    override fun getName(): String? {
        return "DummySsp"
    }

    companion object {
        private const val TAG = "DummySsp"
    }
}

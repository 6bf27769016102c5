/*
 * Adapts the BaseSsp interface onto an MMKV key-value store. The constructor picks the MMKV
 * instance once and keeps it in mmkv. Every read, write, remove and clear then forwards directly
 * to that one instance. getName reports the name chosen when the instance was opened.
 */
package com.nio.lego.lib.core.storage

import android.content.Context
import android.text.TextUtils
import com.nio.lego.lib.core.AppContext
import com.tencent.mmkv.MMKV

internal class MmkvSsp : BaseSsp {
    private var name: String? = null
    private var mmkv: MMKV? = null

    /**
     * Initializes MMKV with the application context and then chooses the instance. A null or empty
     * spName opens the default instance, and name becomes MMKV's root directory. Any other value
     * opens the instance with that ID, and name echoes it: "user_a" gives mmkvWithID("user_a") and
     * getName() returns "user_a".
     */
    constructor(context: Context?, spName: String?) {
        MMKV.initialize(AppContext.getApp())
        if (TextUtils.isEmpty(spName)) {
            mmkv = MMKV.defaultMMKV()
            name = MMKV.getRootDir()
        } else {
            mmkv = MMKV.mmkvWithID(spName)
            name = spName
        }
    }

    /**
     * Opens the default instance without calling MMKV.initialize, and leaves name null, so
     * getName() returns null.
     */
    constructor(context: Context?) {
        mmkv = MMKV.defaultMMKV()
    }

    override fun clear() {
        mmkv!!.clear()
    }

    override fun remove(key: String?) {
        mmkv!!.remove(key)
    }

    override fun contains(key: String): Boolean {
        return mmkv!!.contains(key)
    }

    override fun getAll(): Map<String, *> {
        return mmkv!!.all
    }

    /**
     * Booleans are read with decodeBool and written with encode in putBoolean, so the two calls
     * pair with each other.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mmkv!!.decodeBool(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return mmkv!!.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return mmkv!!.getLong(key, defValue)
    }

    override fun getName(): String? {
        return name
    }

    override fun getString(key: String, defValue: String?): String? {
        return mmkv!!.getString(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        mmkv!!.encode(key, value)
    }

    override fun putInt(key: String, value: Int) {
        mmkv!!.putInt(key, value)
    }

    override fun putLong(key: String, value: Long) {
        mmkv!!.putLong(key, value)
    }

    override fun putString(key: String?, value: String?) {
        mmkv!!.putString(key, value)
    }
}

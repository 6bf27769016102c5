/*
 * Backs BaseSsp with SpUtils preferences, passing each key through CryptoUtils.md5 before reads
 * and writes, so stored entries are keyed by the hashed form. The two constructors differ only in
 * whether a preferences name is given to SpUtils.
 */
package com.nio.lego.lib.core.storage

import android.content.Context
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.SpUtils

/*
    仅对key进行了md5处理
 */
internal class AndroidSsp : BaseSsp {
    private var spUtils: SpUtils

    constructor(context: Context) {
        spUtils = SpUtils(context)
    }

    constructor(context: Context?, spName: String?) {
        spUtils = SpUtils(context, spName)
    }

    override fun onClear() {
        spUtils.clear()
    }

    /**
     * Both forms are removed, so an entry written under the unhashed key is dropped along with the
     * hashed one.
     */
    override fun onRemove(key: String?) {
        spUtils.remove(CryptoUtils.md5(key))
        spUtils.remove(key) // 同时移除未经md5处理的原始key
    }

    /**
     * Only the hashed key is checked, so an entry stored under the raw key is not found here.
     */
    override fun contains(key: String): Boolean {
        return spUtils.contains(CryptoUtils.md5(key))
    }

    /**
     * Returned keys are as stored, meaning the hashed forms written by the put methods, not the
     * caller's keys.
     */
    override fun getAll(): Map<String, *> {
        return spUtils.all
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return spUtils.getBoolean(CryptoUtils.md5(key), defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return spUtils.getInt(CryptoUtils.md5(key), defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return spUtils.getLong(CryptoUtils.md5(key), defaultValue)
    }

    override fun getName(): String? {
        return spUtils.defName
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return spUtils.getString(CryptoUtils.md5(key), defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        spUtils.putBoolean(CryptoUtils.md5(key), value)
    }

    override fun putInt(key: String, value: Int) {
        spUtils.putInt(CryptoUtils.md5(key), value)
    }

    override fun putLong(key: String, value: Long) {
        spUtils.putLong(CryptoUtils.md5(key), value)
    }

    override fun putString(key: String?, value: String?) {
        spUtils.putString(CryptoUtils.md5(key), value)
    }
}

/*
 * Wraps one SharedPreferences file, chosen by the caller or defaulting to NAME, with typed getters
 * that fall back to zero, false or empty defaults. Writes go through apply, which updates memory
 * at once and reaches disk asynchronously. The setters are synchronized on the instance. defName
 * records which file was opened, so isNameEquals can compare it with a requested name.
 */
package com.nio.lego.lib.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * SharedPreferences 工具类
 */
class SpUtils {
    private var sharedPreferences: SharedPreferences?
    var defName: String? = null
        private set

    /**
     * 以默认模块名创建SharedPreferences并设置，默认模块为com_nio_sp
     * @param context  上下文
     */
    constructor(context: Context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        defName = NAME
    }

    /**
     * 以模块名创建SharedPreferences并设置，默认模块为com_nio_sp
     * @param context  上下文
     * @param name  模块名
     */
    constructor(context: Context?, name: String?) {
        // A null or empty name falls back to NAME, so an empty name opens the same file as the
        // one-argument constructor.
        val spName = if (name.isNullOrEmpty()) {
            NAME
        } else name
        sharedPreferences = context!!.getSharedPreferences(spName, Context.MODE_PRIVATE)
        defName = spName
    }

    /**
     * Leaves sharedPreferences and defName null, so contains and isNameEquals both return false.
     */
    private constructor() {
        sharedPreferences = null
    }

    val all: Map<String, Any?>
        get() = sharedPreferences!!.all

    /**
     * An empty or null key, or an instance without preferences, reports false without a query.
     */
    operator fun contains(key: String?): Boolean {
        synchronized(this) {
            return if (sharedPreferences == null || TextUtils.isEmpty(key)) {
                false
            } else sharedPreferences!!.contains(key)
        }
    }


    fun getBoolean(key: String?): Boolean {
        return sharedPreferences!!.getBoolean(key, false)
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return sharedPreferences!!.getBoolean(key, defaultValue)
    }

    fun getInt(key: String?): Int {
        return getInt(key, 0)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return sharedPreferences!!.getInt(key, defaultValue)
    }

    fun getLong(key: String?): Long {
        return sharedPreferences!!.getLong(key, 0)
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return sharedPreferences!!.getLong(key, defaultValue)
    }

    /**
     * An absent key gives an empty string, not null.
     */
    fun getString(key: String?): String? {
        return getString(key, "")
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return sharedPreferences!!.getString(key, defaultValue)
    }


    /**
     * 所创建的SharedPreferences的模块名称是否一致
     * @param name
     */
    fun isNameEquals(name: String): Boolean {
        return if (defName == null) {
            false
        } else defName == name
    }

    @Synchronized
    fun putBoolean(key: String?, value: Boolean) {
        sharedPreferences!!.edit().putBoolean(key, value).apply()
    }

    @Synchronized
    fun putInt(key: String?, value: Int) {
        sharedPreferences!!.edit().putInt(key, value).apply()
    }

    @Synchronized
    fun putLong(key: String?, value: Long) {
        sharedPreferences!!.edit().putLong(key, value).apply()
    }

    @Synchronized
    fun putString(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        // The write is skipped when the stored value already equals value; a missing key counts as
        // the empty default. So putString(key, "") on an absent key writes nothing, and contains
        // stays false. A null value bypasses this check, and the editor then removes the key.
        if (value != null && value == getString(key)) {//相同，不写入
            return
        }
        sharedPreferences!!.edit().putString(key, value).apply()
    }

    /**
     * 删除key字段
     */
    @Synchronized
    fun remove(key: String?) {
        sharedPreferences!!.edit().remove(key).apply()
    }

    @Synchronized
    fun clear() {
        sharedPreferences!!.edit().clear().apply()
    }

    companion object {
        private const val NAME = "com_nio_sp"
        private const val TAG = "SpUtils"
    }
}

package com.solmevia.cloud.common.shared

import androidx.annotation.WorkerThread

/**
 * Description: key-value 键值对存储的接口.
 */
interface IPairConfigOperator {

    /**
     * @return  是否包含指定key
     */
    @WorkerThread
    operator fun contains(key: String): Boolean

    /**
     * @return A [Editor] for modifying pairs.
     */
    fun editor(): Editor

    /**
     * @return All key-values pairs.
     */
    @WorkerThread
    fun getAll(): Map<String, String>

    /**
     * Values are non-null Strings, so a key without a stored value can only be missing from the
     * returned map. In DefaultPairConfigOperator an empty list goes to the service unchanged. That
     * is the same request getAll makes, so it returns every pair instead of none. Any failure
     * returns an empty map.
     */
    @WorkerThread
    fun getAllOf(keys: List<String>): Map<String, String>

    /**
     * @return The boolean value for a given key.
     */
    @WorkerThread
    fun getAsBoolean(key: String, defValue: Boolean): Boolean

    /**
     * @return The boolean value for a given key.
     */
    @WorkerThread
    fun getAsBooleanOrNull(key: String): Boolean?

    /**
     * @return The double value for a given key.
     */
    @WorkerThread
    fun getAsDouble(key: String, defValue: Double): Double

    /**
     * @return The double value for a given key.
     */
    @WorkerThread
    fun getAsDoubleOrNull(key: String): Double?

    /**
     * @return The float value for a given key.
     */
    @WorkerThread
    fun getAsFloat(key: String, defValue: Float): Float

    /**
     * @return The float value for a given key.
     */
    @WorkerThread
    fun getAsFloatOrNull(key: String): Float?

    /**
     * @return The int value for a given key.
     */
    @WorkerThread
    fun getAsInt(key: String, defValue: Int): Int

    /**
     * @return The int value for a given key.
     */
    @WorkerThread
    fun getAsIntOrNull(key: String): Int?

    /**
     * @return The long value for a given key.
     */
    @WorkerThread
    fun getAsLong(key: String, defValue: Long): Long

    /**
     * @return The long value for a given key.
     */
    @WorkerThread
    fun getAsLongOrNull(key: String): Long?

    /**
     * @return The String value for a given key.
     */
    @WorkerThread
    fun getAsString(key: String, defValue: String): String

    /**
     * @return The String value for a given key.
     */
    @WorkerThread
    fun getAsStringOrNull(key: String): String?

    /**
     * Description: 键值对修改数据类
     */
    interface Editor {
        /**
         * @return  提交修改, 同步执行.
         */
        @WorkerThread
        fun commit(): Boolean

        /**
         * 提交修改, 异步执行.
         */
        fun commitAsync()

        /**
         * 加入一组 key-value
         */
        fun putAll(pairs: Map<String, String>): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: String): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: Int): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: Long): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: Float): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: Double): Editor

        /**
         * 加入一个 key-value
         */
        fun put(key: String, value: Boolean): Editor

        /**
         * 删除一个 key
         */
        fun remove(key: String): Editor

        /**
         * 删除一组 key
         */
        fun removeAllOf(keys: List<String>): Editor
    }
}

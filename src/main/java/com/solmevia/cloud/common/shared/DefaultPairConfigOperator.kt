/*
 * Implements IPairConfigOperator by forwarding every read and write to the key-value calls of
 * ICloudSyncIpcService, always scoped by the packageName and source given at construction. Reads
 * query a single key or a key list, and the typed getters parse the returned text, falling back to
 * null or a default when the key is absent, the text does not parse, or the call throws. Writes
 * are staged in an EditorImpl and sent as one modifyKeyValue or modifyKeyValueAsync call on
 * commit. getInstance caches one instance, so later calls get that first instance even if they
 * pass a different packageName, service or source.
 */
package com.solmevia.cloud.common.shared

import com.solmevia.cloud.common.ipc.ICloudSyncIpcService
import com.solmevia.skyranger.exception.IPCException

import java.util.ArrayList
import java.util.HashMap

/**
 * Description: key-value 键值对存储的接口实现.
 * @param cloudSyncIpcService 云同步 Ipc 服务
 * @param source 数据源
 */
class DefaultPairConfigOperator private constructor(
    private val packageName: String,
    private val cloudSyncIpcService: ICloudSyncIpcService,
    private val source: String
) : IPairConfigOperator {

    /**
     * Description: 单实例模式实现
     */
    companion object {

        /**
         * It is written only inside synchronized(this), and Volatile lets a thread that skips the
         * lock in getInstance see a fully built instance.
         */
        @Volatile
        private var instance: IPairConfigOperator? = null

        fun getInstance(
            packageName: String,
            cloudSyncIpcService: ICloudSyncIpcService,
            source: String
        ): IPairConfigOperator = instance ?: synchronized(this) {
            // This second check inside the lock stops two threads that both passed the lock-free
            // check from each building an instance.
            instance ?: DefaultPairConfigOperator(packageName, cloudSyncIpcService, source).also { instance = it }
        }
    }


    override operator fun contains(key: String): Boolean {
        return try {
            // A key counts as present only if the returned map holds a non-null value for it, and
            // a failed call also reports false.
            cloudSyncIpcService.queryKeyValue(packageName, source, listOf(key))[key] != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun editor(): IPairConfigOperator.Editor {
        // Each call returns a new editor with its own pending changes, which reads do not see
        // until that editor commits.
        return EditorImpl()
    }

    override fun getAll(): Map<String, String> {
        return try {
            // An empty key list is how this class asks for every pair, and a failure yields an
            // empty map, the same as an empty store.
            cloudSyncIpcService.queryKeyValue(packageName, source, emptyList())
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    override fun getAllOf(keys: List<String>): Map<String, String> {
        return try {
            // An empty keys list sends the same request as getAll.
            cloudSyncIpcService.queryKeyValue(packageName, source, keys)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    override fun getAsBoolean(key: String, defValue: Boolean): Boolean {
        return getAsBooleanOrNull(key) ?: defValue
    }

    override fun getAsBooleanOrNull(key: String): Boolean? {
        // Only the exact text "true" or "false" parses, so "TRUE" or "1" gives null and
        // getAsBoolean then returns defValue.
        return getAsStringOrNull(key)?.toBooleanStrictOrNull()
    }

    override fun getAsDouble(key: String, defValue: Double): Double {
        return getAsDoubleOrNull(key) ?: defValue
    }

    override fun getAsDoubleOrNull(key: String): Double? {
        // For example, stored "3.5" gives 3.5 and "abc" gives null.
        return getAsStringOrNull(key)?.toDoubleOrNull()
    }

    override fun getAsFloat(key: String, defValue: Float): Float {
        return getAsFloatOrNull(key) ?: defValue
    }

    override fun getAsFloatOrNull(key: String): Float? {
        return getAsStringOrNull(key)?.toFloatOrNull()
    }

    override fun getAsInt(key: String, defValue: Int): Int {
        return getAsIntOrNull(key) ?: defValue
    }

    override fun getAsIntOrNull(key: String): Int? {
        // For example, "42" gives 42, but "42.0" gives null, and so does "3000000000" because it
        // exceeds Int, although getAsLongOrNull parses it.
        return getAsStringOrNull(key)?.toIntOrNull()
    }

    override fun getAsLong(key: String, defValue: Long): Long {
        return getAsLongOrNull(key) ?: defValue
    }

    override fun getAsLongOrNull(key: String): Long? {
        return getAsStringOrNull(key)?.toLongOrNull()
    }

    override fun getAsString(key: String, defValue: String): String {
        return try {
            // An absent key and a failed call both give defValue.
            cloudSyncIpcService.queryKeyValue(packageName, source, listOf(key))[key]
                ?: defValue
        } catch (e: Exception) {
            e.printStackTrace()
            defValue
        }
    }

    override fun getAsStringOrNull(key: String): String? {
        return try {
            // Each typed getter goes through here, so each one makes a single query for one key
            // and gets null on any exception.
            cloudSyncIpcService.queryKeyValue(packageName, source, listOf(key))[key]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Description: 键值对修改数据类
     */
    inner class EditorImpl : IPairConfigOperator.Editor {

        /**
         * Guards modified and removed, so one editor can be filled and committed from several
         * threads.
         */
        private val _lock = Any()
        /**
         * Pending values are held as text, and a later put for the same key replaces the earlier
         * value.
         */
        private val modified = HashMap<String, String>()
        /**
         * Pending removals keep duplicates, and a key may be both here and in modified, because
         * both collections are sent as they are.
         */
        private val removed = ArrayList<String>()

        override fun commit(): Boolean {
            // The lock is held across the call, so puts from other threads wait until this batch
            // has been sent and cleared.
            return synchronized(_lock) {
                try {
                    // Returns the service's answer, or false on IPCException, while any other
                    // exception propagates after the finally block runs.
                    cloudSyncIpcService.modifyKeyValue(
                        packageName = packageName,
                        source = source,
                        modify = modified,
                        remove = removed
                    )
                } catch (e: IPCException) {
                    e.printStackTrace()
                    false
                } finally {
                    // The staged changes are cleared even when the call fails, so a retry must put
                    // them again.
                    modified.clear()
                    removed.clear()
                }
            }
        }

        override fun commitAsync() {
            synchronized(_lock) {
                try {
                    // Only IPCException is caught here, and the caller gets no result either way.
                    cloudSyncIpcService.modifyKeyValueAsync(
                        packageName = packageName,
                        source = source,
                        modify = modified,
                        remove = removed
                    )
                } catch (e: IPCException) {
                    e.printStackTrace()
                } finally {
                    modified.clear()
                    removed.clear()
                }
            }
        }

        override fun put(key: String, value: String): IPairConfigOperator.Editor {
            synchronized(_lock) {
                modified[key] = value
            }
            // Returns the same editor for chaining, as in editor().put("a",
            // 1).remove("b").commit().
            return this
        }

        override fun putAll(pairs: Map<String, String>): IPairConfigOperator.Editor {
            synchronized(_lock) {
                modified.putAll(pairs)
            }
            return this
        }

        override fun remove(key: String): IPairConfigOperator.Editor {
            synchronized(_lock) {
                removed.add(key)
            }
            return this
        }

        override fun removeAllOf(keys: List<String>): IPairConfigOperator.Editor {
            synchronized(_lock) {
                removed.addAll(keys)
            }
            return this
        }

        override fun put(key: String, value: Int): IPairConfigOperator.Editor {
            synchronized(_lock) {
                // Stored as decimal text, so 7 becomes "7" and getAsInt reads it back.
                modified[key] = value.toString()
            }
            return this
        }

        override fun put(key: String, value: Long): IPairConfigOperator.Editor {
            synchronized(_lock) {
                modified[key] = value.toString()
            }
            return this
        }

        override fun put(key: String, value: Float): IPairConfigOperator.Editor {
            synchronized(_lock) {
                // 1.5f is stored as "1.5", so getAsFloat reads it back, but getAsInt gets null and
                // returns its default.
                modified[key] = value.toString()
            }
            return this
        }

        override fun put(key: String, value: Double): IPairConfigOperator.Editor {
            synchronized(_lock) {
                modified[key] = value.toString()
            }
            return this
        }

        override fun put(key: String, value: Boolean): IPairConfigOperator.Editor {
            synchronized(_lock) {
                // The only texts this produces are "true" and "false", which are exactly what
                // getAsBooleanOrNull accepts.
                modified[key] = "${value}"
            }
            return this
        }
    }
}

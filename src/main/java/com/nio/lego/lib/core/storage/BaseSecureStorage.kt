/*
 * Opens one secure store per subclass on demand, named "nio_cert_data" or, when
 * shouldClearWhenLogOut() is true, "nio_cert_data#<user id>". Each getSsp call compares the stored
 * name with a freshly generated one. After a user change it unregisters from SecureStorageManager,
 * clears the old data and opens the new user's store. Users without an id get a "DUMMY_SSP" store
 * that is not registered.
 */
package com.nio.lego.lib.core.storage

import android.text.TextUtils
import com.nio.lego.lib.core.AppContext

/**
 * Description：安全存储基类，如果存在多个模块可以自行继承扩充
 */
abstract class BaseSecureStorage {
    @Volatile
    private var baseSsp: BaseSsp? = null
    @Volatile
    private var fileName: String? = null

    /**
     * 指定存储类型
     */
    abstract val sspType: String

    /**
     * 存储版本
     */
    abstract val version: Int

    /**
     * 指定是否区分用户存储
     */
    abstract fun shouldClearWhenLogOut(): Boolean

    /**
     * 前置工作，生成文件名时调用
     */
    abstract fun prepare()

    /**
     * 存储器升级
     *
     * @param oldSspType 旧的存储类型
     * @param oldVersion 旧的存储版本
     * @param newVersion 要升级到的版本
     * @return 是否升级成功
     */
    abstract fun onUpdated(oldSspType: String?, oldVersion: Int, newVersion: Int): Boolean
    abstract fun onUpdateSuccess()
    abstract fun onUpdateFail()

    /**
     * Calls the subclass prepare() hook each time, and getSsp calls this on every access. Example:
     * user id "42" with per-user storage gives "nio_cert_data#42".
     */
    private fun generateFileName(): String {
        val baseName = "nio_cert_data"
        prepare()
        if (baseName.isBlank()) {
            throw IllegalStateException("Invalid ssp baseName")
        }
        return if (shouldClearWhenLogOut()) {
            prepare()
            "$baseName#${getUserId()}"
        } else {
            prepare()
            baseName
        }
    }

    private fun getUserId(): String {
        // A null id from AppContext becomes "DEFAULT_USER", giving the name
        // "nio_cert_data#DEFAULT_USER".
        return AppContext.getUserId() ?: "DEFAULT_USER"
    }

    // 非默认用户的数据才需要保存到文件
    private val isValidUser: Boolean
        private get() = "DEFAULT_USER" != getUserId()

    fun getSsp(): BaseSsp {
        // Lock-free fast path: reuse the current ssp only while the stored name still equals the
        // name for the current user. Both fields are volatile and the name is read before the ssp,
        // so a matching name guarantees the ssp written before it is seen.
        val currentName = fileName
        val currentSsp = baseSsp
        if (currentSsp != null && currentName == generateFileName()) {
            return currentSsp
        }
        synchronized(this) {
            // Rechecked under the lock because another thread may have opened or switched the
            // store after the fast-path check.
            if (baseSsp == null || fileName != generateFileName()) {
                if (shouldClearWhenLogOut()) {
                    if (baseSsp == null) {
                        if (isValidUser) {
                            fileName = generateFileName()
                            baseSsp = SecureSp.get(sspType, fileName)
                            //将存储注册到SecureStorageManager
                            SecureStorageManager.get().registerSecureStorage(this)
                        } else {
                            fileName = generateFileName()
                            baseSsp = SecureSp.get(
                                "DUMMY_SSP",
                                null
                            )
                        }
                    } else if (!TextUtils.equals(fileName, generateFileName())) {
                        //fileName与下一个用户所使用的不相同,也就是用户发生了切换
                        // Unregister previous instance.
                        //将之前的注册掉
                        SecureStorageManager.get().unregisterSecureStorage(this)
                        //清理掉之前的数据
                        baseSsp?.clear()
                        val newFileName = generateFileName()
                        if (isValidUser) {
                            // The store is assigned before the name, so a fast-path reader that
                            // sees the new name also sees the new store.
                            baseSsp = SecureSp.get(sspType, newFileName)
                            fileName = newFileName
                            SecureStorageManager.get().registerSecureStorage(this)
                        } else {
                            baseSsp = SecureSp.get(
                                "DUMMY_SSP",
                                null
                            )
                            fileName = newFileName
                        }
                    }
                } else if (baseSsp == null) {
                    // Without per-user names the generated name never changes, so this branch only
                    // opens the store the first time.
                    fileName = generateFileName()
                    baseSsp = SecureSp.get(sspType, fileName)
                    SecureStorageManager.get().registerSecureStorage(this)
                }
                return baseSsp!!
            }
            return baseSsp!!
        }
    }

    @Synchronized
    open fun clear() {
        // Runs under the same monitor as getSsp. getSsp may first open the current user's store,
        // which is then cleared and dropped, so the next getSsp reopens and registers it again.
        getSsp().clear()
        baseSsp = null
    }

    /**
     * Returns the name last set by getSsp. It computes a name without opening a store only if none
     * is set yet, so it can lag behind a user change.
     */
    val fullName: String? get() {
        if (fileName == null) {
            fileName = generateFileName()
        }
        return fileName
    }

    companion object {
        @Deprecated("可以直接在子类里使用by lazy加构造函数创建单例")
        fun <T : BaseSecureStorage> newInstance(tClass: Class<T>): T {
            return try {
                tClass.newInstance()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                //新建存储实例错误
                throw RuntimeException("Create instance error")
            } catch (e: InstantiationException) {
                e.printStackTrace()
                //新建存储实例错误
                throw RuntimeException("Create instance error")
            }
        }
    }
}

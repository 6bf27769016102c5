/*
 * A singleton facade through which a client app reaches a cloud sync service in another package,
 * over a SkyRanger IPC binding wrapped in a dynamic proxy. initService must run first: it stores
 * the application context and package name and builds the proxied service used by the notify,
 * request, query and switch methods. initSdk then stores the parameters, releases the latch that
 * getCloudSyncParam waits on, and writes config to the local database through DatabaseHelper.
 * Config and strategy methods go to DatabaseHelper with the stored package name, and most IPC
 * calls log and swallow their failures. The nested CompanionSync object maps a companion caller to
 * the original app's package and uses its own lazily built proxy.
 */
package com.solmevia.cloudsdk

import android.app.Application
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.solmevia.cloud.common.Constants
import com.solmevia.cloud.common.entity.BatchNotifyParam
import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SyncFileInfo
import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloud.common.entity.database.SyncMappingConfig
import com.solmevia.cloud.common.ipc.ICloudSyncIpcService
import com.solmevia.cloud.common.shared.DefaultPairConfigOperator
import com.solmevia.cloud.common.shared.IPairConfigOperator
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.exception.IPCException
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

object CloudSyncSdk {

    private const val TAG = "CloudSyncSdk"

    /**
     * Target of every binding built here: initService, reStartService and CompanionSync all pass
     * it to SkyRanger.create and to the proxy handler.
     */
    internal val componentName: ComponentName = ComponentName(
        "com.solmevia.mscoreservice",
        "com.solmevia.cloudsyncservice.CloudSyncServiceProvider"
    )

    /**
     * Lateinit, so any method that uses the service before initService has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cloudSyncIpcService: ICloudSyncIpcService

    lateinit var applicationContext: Context
    /**
     * Stays empty until initService runs. check() treats blank as not ready, but only
     * addDatabaseConfig, addDatabaseMappingConfig and requestSync call check(); the other methods
     * pass the empty string on.
     */
    private var packageName: String = ""


    /**
     * Delegates.notNull throws IllegalStateException if this is read before initSdk assigns it.
     */
    private var cloudSyncParam: CloudSyncSdkParam by Delegates.notNull()
    /**
     * One-shot latch, counted down only in initSdk. Once released, later awaits return at once,
     * and a second initSdk call does not re-arm it.
     */
    val latch = CountDownLatch(1)

    var isInitialized = false
        private set

    /**
     * 等待initSdk设置参数，最多等待1秒
     */
    internal fun getCloudSyncParam(): CloudSyncSdkParam {
        // The boolean from await is ignored. If initSdk has not run within one second, the read
        // below throws rather than waiting longer.
        latch.await(1000L, TimeUnit.MILLISECONDS)
        return cloudSyncParam
    }


    private fun check(): Boolean {
        if (packageName.isBlank()) {
            SkyLog.w(TAG, "packageName is empty, initService not call")
            return false
        }
        return true
    }

    private fun <T> Collection<T>.toArrayList(): ArrayList<T> {
        // An ArrayList argument is returned as the same instance, so the caller's list is passed
        // on unchanged; any other collection is copied.
        return this as? ArrayList<T> ?: ArrayList(this)
    }

    private fun Collection<FileInfo>.toValidArrayList(): ArrayList<FileInfo> {
        val validFiles = mutableListOf<FileInfo>()

        // Keeps only entries whose isValid() is true, in their original order. An empty or fully
        // invalid input yields an empty list, and that empty list is still sent.
        for (fileInfo in this) {
            if (fileInfo.isValid()) {
                validFiles.add(fileInfo)
            }
        }
        return validFiles.toArrayList()
    }

    fun addDatabaseConfig(config: CloudSyncDatabaseConfig): Boolean {
        if (!check()) {
            return false
        }
        // When check() fails, nothing is written and the method returns false.
        return DatabaseHelper.saveDatabaseConfig2Local(applicationContext, config, packageName)
    }

    /**
     * 保存数据库映射配置
     *
     * @param config [SyncMappingConfig]
     * @see SyncMappingConfig
     */
    fun addDatabaseMappingConfig(config: SyncMappingConfig) {
        if (!check()) {
            return
        }
        DatabaseHelper.saveDatabaseMappingConfig(applicationContext, config)
    }

    /**
     * 全量上传脏数据通知
     */
    fun batchNotifyFileDirty(
        dirtyFiles: ArrayList<FileInfo>,
        isFinish: Boolean
    ): List<FileInfo> {
        // Invalid entries are dropped before the call. On any exception, the filtered list is
        // returned in place of the service's result.
        val files = dirtyFiles.toValidArrayList()
        return try {
            val params = BatchNotifyParam(packageName, files, isFinish)
            val gson = Gson()
            // The parameters are sent as a Gson JSON string, while notifyFileDirty passes the list
            // directly. The catch takes any Exception, so serialization failures are also caught.
            val data = gson.toJson(params)
            cloudSyncIpcService.batchNotifyFileDirty(data)
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileDirty exception: ${e.message}")
            files
        }
    }

    /**
     * 手动通知某个app开启或者关闭同步
     */
    fun enableSync(packageName: String, enable: Boolean) {
        try {
            // Uses the package name given by the caller, not the stored one, so it can act on any
            // app.
            cloudSyncIpcService.enableSync(packageName, enable)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "enableSync exception: ${e.message}")
        }
    }

    fun getCloudSpaceInfo() {
    }

    fun initSdk(param: CloudSyncSdkParam) {
        // Logs the package name stored by initService; it is still empty if initSdk runs first.
        SkyLog.i(TAG, "initSdk packageName: $packageName")
        cloudSyncParam = param
        // The latch is released right after the assignment, so getCloudSyncParam callers can
        // proceed before the database writes below finish.
        latch.countDown()
        SkyLog.i(
            TAG,
            "initSdk insert config, " +
                "switch:${param.baseParam?.cloudSyncSwitch}, " +
                "autoSync: ${param.baseParam?.autoSync}"
        )
        // Needs applicationContext from initService. Without it, this throws after the latch is
        // already released, and isInitialized stays false.
        DatabaseHelper.saveConfig2Local(applicationContext, param)
        DatabaseHelper.addDefaultPairConfig(applicationContext, packageName)
        // Set only after both database writes return without throwing.
        isInitialized = true
    }

    fun initService(applicationContext: Context) {
        SkyLog.i(TAG, "initService: ${applicationContext.packageName}")

        CloudSyncSdk.applicationContext = applicationContext
        CloudSyncSdk.packageName = applicationContext.packageName
        // SkyRanger.init is called only for an Application context; with any other Context, the
        // create call below runs without it.
        if (applicationContext is Application) {
            SkyRanger.init(CloudSyncSdk.applicationContext as Application)
        }

        val service = SkyRanger.create(
            componentName,
            "com.solmevia.cloudsyncservice.CloudSyncService",
            ICloudSyncIpcService::class.java
        )
        // Wraps the SkyRanger object in a JDK dynamic proxy with the same interfaces, so every
        // call goes through the CloudSyncServiceProxy handler. The cast needs ICloudSyncIpcService
        // to be among those interfaces.
        cloudSyncIpcService = Proxy.newProxyInstance(
            service.javaClass.classLoader,
            service.javaClass.interfaces,
            CloudSyncServiceProxy(service, componentName)
        ) as ICloudSyncIpcService
    }

    /**
     * 手动打断或者恢复同步流程
     */
    fun interruptSync(
        packageName: String? = null,
        needRecover: Boolean = true
    ) {
        try {
            // A null packageName falls back to this app's stored package.
            cloudSyncIpcService.interruptSync(
                packageName = packageName ?: CloudSyncSdk.packageName,
                needRecover = needRecover
            )
        } catch (e: IPCException) {
            SkyLog.e(TAG, "interruptSync exception: ${e.message}")
        }
    }

    fun isAppCloudSyncAllowed(packageName: String = ""): Boolean {
        val config: AppSyncBaseEntity? = DatabaseHelper.queryBaseConfig(
            applicationContext,
            packageName.ifBlank { CloudSyncSdk.packageName }
        )
        // The switch counts as on only when it is strictly positive: 1 gives true, 0 or a negative
        // value gives false. A missing config or a null switch also gives false.
        return config?.cloudSyncSwitch?.let { it > 0 } ?: false
    }

    fun isSkyCloudSyncAllowed(): Boolean {
        // Not wrapped in try, so IPC exceptions reach the caller. The same holds for
        // isSetSwitchDirectlyAllow and setAppCloudSyncSwitch.
        return cloudSyncIpcService.isCloudSyncAllowed()
    }

    fun isSetSwitchDirectlyAllow(): Boolean {
        // A null result from the service means false; otherwise the answer is the boolean stored
        // under the same key.
        val extra = cloudSyncIpcService.getCloudShareConfig("privacy_agree")
            ?: return false
        val result = extra.getBoolean("privacy_agree")
        SkyLog.i(TAG, "isSetSwitchDirectlyAllow $result")
        return result
    }

    fun jumpCloudService(
        context: Context,
        jumpPage: JumpCloudPage = JumpCloudPage.CLOUD_INDEX
    ) {
        // The launch source is always SOURCE_APP; only the page can vary.
        CloudInternalSdk.jumpCloudService(
            context,
            Constants.LaunchSource.SOURCE_APP,
            jumpPage
        )
    }

    /**
     * 修改数据库的版本号
     *
     * @return 更新成功true，失败false
     */
    fun modifyDatabaseVersion(tableName: String, config: Int): Boolean {
        // There is no check() here or in the other modify methods. Before initService, reading
        // applicationContext throws, and the stored package name would be empty anyway.
        return DatabaseHelper.modifyDatabaseVersion(
            applicationContext,
            packageName,
            tableName,
            config
        )
    }

    /**
     * 修改数据库的网络策略
     *
     * @return 更新成功true，失败false
     */
    fun modifyNetworkStrategy(
        tableName: String,
        config: NetWorkStrategy
    ): Boolean {
        return DatabaseHelper.modifyNetworkStrategy(
            applicationContext,
            packageName,
            tableName,
            config
        )
    }

    /**
     * 修改数据库的电量策略
     *
     * @return 更新成功true，失败false
     */
    fun modifyPowerStrategy(
        tableName: String,
        config: PowerStrategy
    ): Boolean {
        return DatabaseHelper.modifyPowerStrategy(
            applicationContext,
            packageName,
            tableName,
            config
        )
    }

    fun notifyFileDirty(dirtyFiles: ArrayList<FileInfo>, forceSync: Boolean): List<FileInfo> {
        val files = dirtyFiles.toValidArrayList()
        return try {
            // Only IPCException is caught here, unlike batchNotifyFileDirty. On failure, the
            // filtered list is returned.
            cloudSyncIpcService.notifyFileDirty(packageName, files, forceSync)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "notifyFileDirty exception: ${e.message}")
            files
        }
    }

    /**
     * 获取数据库配对关系的操作对象
     */
    fun pairOperator(source: String = "config"): IPairConfigOperator {
        // Shares the main cloudSyncIpcService, so it needs initService first.
        return DefaultPairConfigOperator.getInstance(packageName, cloudSyncIpcService, source)
    }

    /**
     * 查询数据库对应表的同步配置
     */
    fun queryDatabaseConfig(tableName: String): SyncConfig? {
        return DatabaseHelper.queryDatabaseConfig(applicationContext, packageName, tableName)
    }

    /**
     * 查询指定clientId对应的脏数据文件信息
     */
    fun queryDirtyFileInfo(clientIds: Collection<String>): List<FileInfo> {
        return try {
            // Any exception yields an empty list, so a failure looks the same as having no dirty
            // files.
            cloudSyncIpcService.queryDirtyFileInfo(clientIds.toArrayList())
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileDirty exception: ${e.message}")
            emptyList()
        }
    }
    fun queryFileInfo(clientIds: Collection<String>): List<SyncFileInfo> {
        return try {
            cloudSyncIpcService.queryFileInfo(clientIds.toArrayList())
        } catch (e: Exception) {
            SkyLog.e(TAG, "notifyFileDirty exception: ${e.message}")
            emptyList()
        }
    }


    /**
     * Rebuilds the binding the way initService does and replaces the stored proxy. It does not
     * call SkyRanger.init or change the context or package name, so initService must have run
     * first.
     */
    fun reStartService() {
        SkyLog.i(TAG, "reStartService: ${applicationContext.packageName}")

        val service = SkyRanger.create(
            componentName,
            "com.solmevia.cloudsyncservice.CloudSyncService",
            ICloudSyncIpcService::class.java
        )
        cloudSyncIpcService = Proxy.newProxyInstance(
            service.javaClass.classLoader,
            service.javaClass.interfaces,
            CloudSyncServiceProxy(service, componentName)
        ) as ICloudSyncIpcService
    }

    fun requestCloudSyncProgress(): CloudSyncProgress {
        // Returns a freshly constructed progress object without asking the service.
        return CloudSyncProgress()
    }

    fun requestSync() {
        // This is the only request method gated by check(); requestSyncIgnoreLowPower is not.
        if (!check()) {
            return
        }
        try {
            cloudSyncIpcService.requestSync(packageName)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "requestSync exception: ${e.message}")
        }
    }

    fun requestSyncIgnoreLowPower(expireTime: Long) {
        try {
            cloudSyncIpcService.requestSyncIgnoreLowPower(packageName, expireTime)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "requestSyncIgnoreLowPower exception: ${e.message}")
        }
    }

    fun setAppCloudSyncSwitch(isOpen: Boolean): Boolean {
        SkyLog.i(TAG, "setAppCloudSyncSwitch $isOpen")
        return cloudSyncIpcService.modifyAppCloudSwitch(packageName, isOpen)
    }

    fun setAutoSync(autoSync: Boolean): Boolean {
        return DatabaseHelper.modifyAutoSync(applicationContext, autoSync, packageName)
    }

    fun setPrivacyAllow(allow: Boolean): Boolean {
        return DatabaseHelper.modifyPrivacyAllow(applicationContext, packageName, allow)
    }

    enum class JumpCloudPage {
        CLOUD_INDEX,
        CLOUD_UPGRADE
    }

    object CompanionSync {

        /**
         * Built on first use and kept apart from cloudSyncIpcService, so reStartService does not
         * replace this binding.
         */
        private val companionIpcService: ICloudSyncIpcService by lazy {
            val service = SkyRanger.create(
                componentName,
                "com.solmevia.cloudsyncservice.CloudSyncService",
                ICloudSyncIpcService::class.java
            )
            Proxy.newProxyInstance(
                service.javaClass.classLoader,
                service.javaClass.interfaces,
                CloudSyncServiceProxy(service, componentName)
            ) as ICloudSyncIpcService
        }

        /**
         * [companionPackageName]为伴生调用方的包名，
         * 返回其默认对应的原始app包名，未知的包名抛出异常
         */
        private fun getDefaultOriginalPackageName(companionPackageName: String): String {
            return when (companionPackageName) {
                "com.android.calendar" -> {
                    "com.android.providers.calendar"
                }

                else -> {
                    // This IllegalArgumentException is not caught by pairOperator or requestSync,
                    // so an unmapped companion package throws to the caller.
                    throw IllegalArgumentException("unknown companionPackageName: $companionPackageName")
                }
            }
        }

        /**
         * 获取伴生调用方对应原始app的数据库配对关系操作对象
         */
        fun pairOperator(
            companionPackageName: String,
            source: String = "config"
        ): IPairConfigOperator {
            val originalPackageName = queryOriginalPackageNameByCompanion(companionPackageName)
            return DefaultPairConfigOperator.getInstance(originalPackageName, companionIpcService, source)
        }

        /**
         * [companionPackageName]为伴生调用方的包名，
         * 在数据库找不到配置的时候返回的原始app的包名，如果数据库里面能找到则返回配置的原app包名
         */
        private fun queryOriginalPackageNameByCompanion(companionPackageName: String): String {
            val baseConfig =
                DatabaseHelper.queryBaseConfigByCompanionPkg(applicationContext, companionPackageName)
            // A companion package stored in the database wins over the fallback. For example,
            // "com.android.calendar" with no stored row gives "com.android.providers.calendar".
            // The lookup needs applicationContext from initService.
            return baseConfig?.packageName ?: getDefaultOriginalPackageName(companionPackageName)
        }

        /**
         * 请求伴生调用方对应的原始app进行同步
         *
         * [companionPackageName]为伴生调用方的包名
         */
        fun requestSync(companionPackageName: String) {
            val originalPackageName = queryOriginalPackageNameByCompanion(companionPackageName)
            // Nothing is caught here: IPC failures and the IllegalArgumentException for unknown
            // companions both reach the caller.
            companionIpcService.requestSync(originalPackageName)
        }
    }
}

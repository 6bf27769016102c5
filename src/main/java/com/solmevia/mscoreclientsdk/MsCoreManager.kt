/*
 * Gives an Android app one entry point to the core services, reached through content-provider IPC
 * via SkyRanger. Setup runs once, either from initialize() or, when that was never called, from an
 * Application read by reflection through sureSetApplication. Each service getter first reads the
 * remote core APK version, then makes sure its provider is registered and initialised, binds an
 * implementation singleton to the stored context and provider, and hands back a dynamic proxy
 * whose calls all pass through MsInvocationHandlerImpl. The account service follows the same order
 * but keeps its own cache and version flag.
 */
package com.solmevia.mscoreclientsdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Process
import com.solmevia.mscoreclientsdk.api.MsCoreAppCategoryService
import com.solmevia.mscoreclientsdk.api.MsCoreCloudService
import com.solmevia.mscoreclientsdk.api.MsCoreCloudSyncInternalService
import com.solmevia.mscoreclientsdk.api.MsCoreIActivateService
import com.solmevia.mscoreclientsdk.api.MsCoreLocationService
import com.solmevia.mscoreclientsdk.api.MsCorePushService
import com.solmevia.mscoreclientsdk.api.MsCoreUpdateService
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreAppCategoryServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreClientServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreCloudServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreCloudSyncInternalServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreIActivateServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreLocationServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCorePushServiceImpl
import com.solmevia.mscoreclientsdk.apiimpl.MsCoreUpdateServiceImpl
import com.solmevia.mscoreclientsdk.ipc.InitMsCoreSkyRanger
import com.solmevia.mscoreclientsdk.ipc.MsCoreDefaultSkyRanger
import com.solmevia.mscoreshare.api.MsCoreAccountService
import com.solmevia.mscoreshare.client.MsCoreClientBase
import com.solmevia.mscoreshare.common.resettableLazy
import com.solmevia.mscoreshare.core.BaseCoreServiceManager
import com.solmevia.mscoreshare.core.MsCoreShareApi
import com.solmevia.mscoreshare.core.skyrangerService
import com.solmevia.mscoreshare.core.register
import com.solmevia.mscoreshare.internal.MsInvocationHandlerImpl
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import java.lang.reflect.Proxy
import kotlin.properties.Delegates

/**
 *
 * MsCore API管理类
 */
@SuppressLint("StaticFieldLeak")
object MsCoreManager : BaseCoreServiceManager() {
    private const val TAG = "MsCoreManager"
    /**
     * Cached result of getAccountService; while it stays null, every call runs the lookup again.
     */
    private var accountService: MsCoreAccountService? = null
    /**
     * Delegates.notNull means reading this before initMsCoreApkVersion has assigned it throws
     * IllegalStateException; accountApkVersion below behaves the same way.
     */
    var mscoreApkVersion by Delegates.notNull<Int>()
    var accountApkVersion by Delegates.notNull<Int>()
    /**
     * Read outside the lock in initialize and sureSetApplication, so it is volatile to make a
     * write from one thread visible to the others.
     */
    @Volatile
    private var isInit = false //"兼容历史版本，如果未添加init则使用反射获取context初始化"
    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException, so
     * the service getters reach it only after sureInit or initMsCoreApkVersion has run
     * sureSetApplication.
     */
    internal lateinit var context: Context
    /**
     * One-shot guards for the two version reads; they are set before the work starts.
     */
    private var isInitMsCoreVersion = false
    private var isInitAccountVersion = false


    /**
     * Gets the process Application from ActivityThread.currentActivityThread().getApplication(). A
     * missing method, a failed invoke or a null result all end in a NullPointerException that
     * tells the caller to call initialize.
     */
    private fun getApplicationByReflect(): Application {
        return try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val thread = activityThread.getMethod("currentActivityThread").invoke(null)
            val app = activityThread.getMethod("getApplication").invoke(thread)
                ?: throw NullPointerException(
                    "u should call MsCoreManager.initialize in application attachBaseContext firstly"
                )
            app as Application
        } catch (e: Exception) {
            SkyLog.e(TAG, e)
            throw NullPointerException(
                "u should call MsCoreManager.initialize in application attachBaseContext firstly"
            )
        }
    }

    private fun initAccountApkVersion() {
        if (!isInitAccountVersion) {
            try {
                // Set before sureInit, so a failure below is logged and the read is not attempted
                // again.
                isInitAccountVersion = true
                sureInit("com.solmevia.account.intf.AccountProvider")
                MsCoreClientServiceImpl.instance.run {
                    // Connects the client service to the account provider and then asks for the
                    // account APK version, which is also pushed into MsCoreClientBase.
                    initAccountService(getProviderService("com.solmevia.account.intf.AccountProvider"))
                    accountApkVersion = getAccountApkVersion(BuildConfig.CLIENT_SDK_VERSION_NAME)
                    MsCoreClientBase.initAccountApkVersion(accountApkVersion)
                }
                SkyLog.i(
                    TAG,
                    "accountApkVersion:$accountApkVersion, clientSdkVersion:${BuildConfig.CLIENT_SDK_VERSION_NAME}"
                )
            } catch (e: Throwable) {
                SkyLog.i(TAG, "initAccountApkVersion:${e.message}")
            }
        }
    }

    /**
     * Maps both core provider names to their SkyRanger classes; sureInit and getProviderService
     * look these names up later.
     */
    private fun initData() {
        register(
            "com.solmevia.mscoreservice.InitRemoteProvider", InitMsCoreSkyRanger::class.java
        )

        register(
            "com.solmevia.mscoreservice.RemoteProvider", MsCoreDefaultSkyRanger::class.java
        )
    }

    /**
     * Queries the core APK version once through the separate init provider and shares it with
     * MsCoreClientBase. Every service getter below calls this first. Any Throwable is only logged,
     * which leaves mscoreApkVersion unassigned.
     */
    fun initMsCoreApkVersion() {
        if (!isInitMsCoreVersion) {
            try {
                isInitMsCoreVersion = true //只初始化一次
                sureInit("com.solmevia.mscoreservice.InitRemoteProvider")
                //初始化应用版本号
                MsCoreClientServiceImpl.instance.run {
                    initMsCoreService(getProviderService("com.solmevia.mscoreservice.InitRemoteProvider"))
                    mscoreApkVersion = getMsCoreApkVersion(BuildConfig.CLIENT_SDK_VERSION_NAME)
                    MsCoreClientBase.initializeMsCoreApkVersion(mscoreApkVersion)
                }
                SkyLog.i(TAG, "mscoreApkVersion:$mscoreApkVersion, clientSdkVersion:${BuildConfig.CLIENT_SDK_VERSION_NAME}")

                //释放初始化用的provider连接
                skyrangerService.remove("com.solmevia.mscoreservice.InitRemoteProvider")
                // The init provider is needed only for the version query, so its registration is
                // dropped and its binding is closed. Later services use RemoteProvider instead.
                SkyRanger.disconnect(
                    ComponentName(
                        "com.solmevia.mscoreservice",
                        "com.solmevia.mscoreservice.InitRemoteProvider"
                    )
                )
            } catch (e: Throwable) {
                SkyLog.i(TAG, "initMsCoreApkVersion:${e.message}")
            }
        }
    }

    /**
     * Falls back to reflection only when initialize was never called; after a successful
     * initialize this does nothing.
     */
    private fun sureSetApplication() {
        if (!isInit) {
            SkyLog.i(TAG, "sureInit")
            initialize(getApplicationByReflect())
        }
    }

    /**
     *获取AccountService
     *
     * @return MsCoreAccountService
     */
    fun getAccountService(): MsCoreAccountService? {
        // Ensures the application and the account version before reading
        // MsCoreShareApi.accountService; a null from that read is not cached.
        if (accountService == null) {
            sureSetApplication()
            initAccountApkVersion()
            accountService = MsCoreShareApi.accountService
        }
        return accountService
    }

    /**
     * 重新获取AccountService
     */
    fun reconAccountService(): MsCoreAccountService? {
        // Makes one normal attempt. If that still yields null, it reads
        // MsCoreShareApi.accountService directly and then returns through getAccountService again.
        if (getAccountService() == null) {
            accountService = MsCoreShareApi.accountService
        }
        return getAccountService()
    }

    /**
     * 初始化
     *
     * @param application
     */
    fun initialize(application: Context) {
        // An isolated process skips setup entirely, so isInit stays false and context stays unset
        // there.
        if (Process.isIsolated()) {
            return
        }
        SkyLog.i(TAG, "initialize:${application.packageName},version:${BuildConfig.CLIENT_SDK_VERSION_NAME}")
        // Double-checked lock. isInit is set only after initialisation completes, so an
        // exception there leaves it unset and a later call tries again.
        if (!isInit) {
            synchronized(javaClass) {
                if (!isInit) {
                    MsCoreShareApi.initialize(application)
                    // Assigned before isInit is set to true, so any thread that sees isInit true
                    // can read context.
                    context = application
                    initData()
                    isInit = true
                }
            }
        }
    }

    /**
     * Makes sure the Application is set up before the base class prepares the named provider.
     */
    override fun sureInit(providerName: String) {
        sureSetApplication()
        super.sureInit(providerName)
    }


    /**
     * 获取激活service
     */
    val activateService by resettableLazy(
        "com.solmevia.mscoreservice.RemoteProvider", "MsCoreIActivateService"
    ) {
        initMsCoreApkVersion() //在所有service初始化前都先初始化mscoreApk版本号
        sureInit(it)
        // MsCoreIActivateServiceImpl.instance is bound to the stored context and the provider
        // service looked up under the block's provider name.
        val service = MsCoreIActivateServiceImpl.instance
        service.initService(context, getProviderService(it))
        val invocationHandler = MsInvocationHandlerImpl(service, "MsCoreIActivateService")
        // The proxy exposes every interface the implementation class declares. The cast needs
        // MsCoreIActivateService to be among them, or it throws ClassCastException.
        Proxy.newProxyInstance(
            MsCoreIActivateServiceImpl::class.java.classLoader,
            MsCoreIActivateServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCoreIActivateService
    }

    /**
     * Same steps as activateService over RemoteProvider, with the update implementation.
     */
    val updateService by resettableLazy(
        "com.solmevia.mscoreservice.RemoteProvider", "MsCoreUpdateService"
    ) {
        initMsCoreApkVersion()
        sureInit(it)
        val service = MsCoreUpdateServiceImpl.instance
        service.initService(context, getProviderService(it))
        val invocationHandler = MsInvocationHandlerImpl(service, "MsCoreUpdateService")
        Proxy.newProxyInstance(
            MsCoreUpdateServiceImpl::class.java.classLoader,
            MsCoreUpdateServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCoreUpdateService
    }

    /**
     * 定制参数推送接口服务类
     */
    val pushService by lazy {
        // Uses plain lazy and does not call sureInit. The push implementation gets only the
        // context, which is set by the sureInit call on the first run of initMsCoreApkVersion.
        initMsCoreApkVersion()
        val service =
            MsCorePushServiceImpl.instance.apply { initService(context) }
        val invocationHandler = MsInvocationHandlerImpl(service, "MsCorePushService")
        Proxy.newProxyInstance(
            MsCorePushServiceImpl::class.java.classLoader,
            MsCorePushServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCorePushService
    }
    /**
     * Same steps as activateService, but over the separate SkyLocationProvider.
     */
    val locationService by resettableLazy(
        "com.solmevia.mscoreservice.SkyLocationProvider", "MsCoreLocationService"
    ) {
        initMsCoreApkVersion()
        sureInit(it)
        val service = MsCoreLocationServiceImpl.instance
        service.initService(context, getProviderService(it))
        val invocationHandler =
            MsInvocationHandlerImpl(service, "MsCoreLocationService")
        Proxy.newProxyInstance(
            MsCoreLocationServiceImpl::class.java.classLoader,
            MsCoreLocationServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCoreLocationService
    }
    /**
     * Uses the cloud sync service provider rather than the core RemoteProvider.
     */
    val cloudSyncService by resettableLazy(
        "com.solmevia.cloudsyncservice.CloudSyncServiceProvider", "MsCoreCloudService"
    ) {
        initMsCoreApkVersion()
        sureInit(it)
        val service = MsCoreCloudServiceImpl.instance
        service.initService(context, getProviderService(it))
        val invocationHandler = MsInvocationHandlerImpl(service, "MsCoreCloudService")
        Proxy.newProxyInstance(
            MsCoreCloudServiceImpl::class.java.classLoader,
            MsCoreCloudServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCoreCloudService
    }
    val cloudSyncInternalService by resettableLazy(
        "com.solmevia.cloudsyncservice.CloudSyncServiceProvider", "MsCoreCloudSyncInternalService"
    ) {
        initMsCoreApkVersion()
        sureInit(it)
        // Runs sureInit for the same cloud sync provider but never calls initService, so the
        // implementation gets neither the context nor the provider service here.
        val service = MsCoreCloudSyncInternalServiceImpl.instance
        val invocationHandler =
            MsInvocationHandlerImpl(service, "MsCoreCloudSyncInternalService")
        Proxy.newProxyInstance(
            service.javaClass.classLoader,
            MsCoreCloudSyncInternalServiceImpl::class.java.interfaces,
            invocationHandler
        ) as MsCoreCloudSyncInternalService
    }
    val appCategoryService by resettableLazy(
        "com.solmevia.mscoreservice.RemoteProvider", "MsCoreAppCategoryService"
    ) {
        initMsCoreApkVersion()
        sureInit(it)
        // Unlike the other getters, this uses the MsCoreAppCategoryServiceImpl object itself
        // rather than an instance property. Its runtime class supplies both the class loader and
        // the proxied interfaces.
        val service = MsCoreAppCategoryServiceImpl
        service.initService(context, getProviderService(it))
        val invocationHandler =
            MsInvocationHandlerImpl(service, "MsCoreAppCategoryService")
        Proxy.newProxyInstance(
            service.javaClass.classLoader,
            service.javaClass.interfaces,
            invocationHandler
        ) as MsCoreAppCategoryService
    }
}

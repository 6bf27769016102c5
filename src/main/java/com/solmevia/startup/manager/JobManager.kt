/*
 * Runs the app's one-time startup sequence from start, which calls the job and SDK initializers in
 * a fixed numbered order and needs the Application. Monitor records from SkyMonitor go to
 * consumeRecord, and also to the local report generator and the debug UI. The audit SDK is
 * configured through AppContext. Its common-parameter provider calls getAuditParams whenever it is
 * invoked, and that reads the app id back from AppContext.
 */
package com.solmevia.startup.manager

import android.app.Application

import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.nio.lego.lib.core.AppContext
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.solmevia.appcom.monitor.SkyMonitor
import com.solmevia.appcom.monitor.base.MonitorRecord
import com.solmevia.appcom.monitor.debugui.SkyMonitorDebugUI
import com.solmevia.appcom.monitor.report.local.LocalReportGenerator
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.basesdk.ranger.RangerAdapter
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.util.AppLifecycleManager
import com.solmevia.common.widget.LoadMoreFooter
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.startup.job.DownloaderJob
import com.solmevia.startup.job.EnvJob
import com.solmevia.startup.job.PushJob
import com.solmevia.startup.job.ReceiverJob
import com.solmevia.startup.job.SkyLogJob
import com.solmevia.startup.job.SkyRouterJob

import java.util.HashMap

object JobManager {

    @JvmStatic
    fun getAuditParams(): Map<String, Any?> {
        return buildAuditParams()
    }

    @JvmStatic
    fun consumeRecord(record: MonitorRecord) {
        checkRecord(record)
    }


    private fun initAudit(
        application: Application,
    ) {
        AppContext.setApp(application)
        AppContext.setEnv(ApiEnv.lgAuditEnv)
        AppContext.setAppId("YOUR_APP_ID")
        AppContext.setAppSecret(ApiEnv.lgAuditSecret)
        // getAuditParams runs each time AppContext invokes this lambda, not here, so it sees the
        // app id set above; values become strings via toString, so a null value becomes the text
        // null.
        AppContext.setCommonParametersProvider { getAuditParams().mapValues { it.value.toString() } }
    }

    private fun buildAuditParams(): Map<String, Any?> {
        return HashMap<String, Any>().apply {
            put("app_id", AppContext.getAppId())
        }
    }


    private fun checkRecord(monitorRecord: MonitorRecord) {
        // Records are accepted without further handling
    }


    fun start(application: Application) {
        // 1、初始化日志
        SkyLogJob.initLog(application)
        // 2、切换环境
        EnvJob.init(application)
        // 3、路由
        SkyRouterJob.initRouter(application)
        // 4、用户行为
        RangerAdapter.initRanger(application)
        // 5、服务SDK
        MsCoreManager.initialize(application)
        // 6、下载器
        DownloaderJob.init(application)
        // 7、PUSH
        PushJob.initPush()
        // 8、监控
        SkyMonitor.init(
            application,
            SkyMonitor.Builder()
                .addRecordConsumer { consumeRecord(it) }
                .addRecordConsumer(LocalReportGenerator.getInstance(application))
                .addRecordConsumer(SkyMonitorDebugUI.getInstance(application))
        )
        // 9、接入lgAudit sdk
        initAudit(application)
        // After the numbered jobs, global hooks are set: lifecycle tracking is registered,
        // AppStoreClient errors are logged under the AppStoreClient tag, and LoadMoreFooter
        // becomes the default load-more view in LoadMoreModuleConfig.
        AppLifecycleManager.registerLifecycle(application)
        AppStoreClient.errorHandler = {
            LogAdapter.e("AppStoreClient", it)
        }

        LoadMoreModuleConfig.defLoadMoreView = LoadMoreFooter()

        NetworkMonitor.DEBUG_ENABLE = true
        ReceiverJob.registerDateReceiver(application)
    }
}

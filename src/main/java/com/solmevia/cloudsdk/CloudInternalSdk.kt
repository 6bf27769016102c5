/*
 * Wraps one ICloudSyncIpcService proxy, built once from a fixed component and service name, in
 * plain calls. These calls cover cloud space info, per-app sync switches, file sync strategy,
 * login and logout data handling, and sync control. Most wrappers catch IPCException, log it and
 * return a fallback such as null, false or an empty list, so callers cannot tell a failed call
 * from an empty answer. Two queries receive JSON text and turn it into AppSyncBaseEntity lists
 * with Gson. jumpCloudService needs no IPC: it opens a screen in another app with an explicit
 * Intent.
 */
package com.solmevia.cloudsdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solmevia.cloud.common.entity.CloudAppSwitchInfo
import com.solmevia.cloud.common.entity.CloudSpaceInfo
import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloud.common.ipc.ICloudSyncIpcService
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.exception.IPCException

object CloudInternalSdk {
    private const val TAG = "CloudExternalSdk"

    /**
     * Created when the object is first used and shared by every call below; nothing here rebuilds
     * it after an IPC failure.
     */
    private var cloudSyncIpcService: ICloudSyncIpcService = SkyRanger.create(
            ComponentName(
                "com.solmevia.mscoreservice",
                "com.solmevia.cloudsyncservice.CloudSyncServiceProvider"
            ),"com.solmevia.cloudsyncservice.CloudSyncService",
            ICloudSyncIpcService::class.java)

    /**
     * 云空间信息获取
     * @return returns云空间信息
     */
    fun getCloudSpaceInfo(): CloudSpaceInfo? {
        // Stays null on IPCException, so null means either that the service gave no info or that
        // the call failed.
        var res: CloudSpaceInfo? = null
        try {
            res = cloudSyncIpcService.getCloudSpaceInfo()
        } catch (e: IPCException) {
            SkyLog.e(TAG, "getCloudSpaceInfo exception: " + e.message)
        }
        return res
    }

    /**
     * 中断同步
     */
    fun interruptSync() {
        try {
            // The empty string is passed as-is as the only argument; failures are logged and
            // otherwise ignored.
            cloudSyncIpcService.interruptSync("")
        } catch (e: IPCException) {
            SkyLog.e(TAG, "interruptSync exception: " + e.message)
        }
    }

    /**
     * 跳转到云空间设置页面
     * @param context：上下文
     * @param source：调用来源字符串
     * @param jumpPage：同<CloudSyncSdk.JumpCloudPage>常量，可以控制当前跳转的页面为首页还是升级页
     */
    fun jumpCloudService(
        context: Context, source: String,
        jumpPage: CloudSyncSdk.JumpCloudPage = CloudSyncSdk.JumpCloudPage.CLOUD_INDEX
    ) {
        val intent = Intent("com.solmevia.android.intent.CLOUD_SYNC_GUIDE")
        intent.setClassName("com.solmevia.cloud", "com.solmevia.cloud.ui.guide.TransParentActivity")
        intent.putExtra("from", source)
        // fromPkg is the caller's own package name, read from the given context.
        intent.putExtra("fromPkg", context.packageName)
        // upgrade is true only for CLOUD_UPGRADE; the default CLOUD_INDEX sends false.
        intent.putExtra("upgrade", jumpPage == CloudSyncSdk.JumpCloudPage.CLOUD_UPGRADE)
        // Unlike the IPC wrappers, nothing here catches exceptions, so a failure to start the
        // activity reaches the caller.
        context.startActivity(intent)
    }

    /**
     * 登录完成，进行数据合并
     */
    fun loginMergeData(pkgList: List<String>) {
        try {
            cloudSyncIpcService.loginMergeData(pkgList)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "loginMergeData exception: " + e.message)
        }
    }

    /**
     * 退出登录，清除数据
     */
    fun logoutClearData(pkgList: List<String>?) {
        try {
            // A null list is forwarded unchanged to the service.
            cloudSyncIpcService.logoutClearData(pkgList)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "logoutClearData exception: " + e.message)
        }
    }

    /**
     * 手动触发应用内数据的同步
     * @param packageName
     */
    fun manualRequestSync(packageName: String) {
        try {
            cloudSyncIpcService.requestSync(packageName)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "requestSync exception: " + e.message)
        }
    }

    /**
     * 修改应用异地同步开关信息
     * @param switchMap：同步开关映射列表，Key是APP的包名，Val是APP的开关状态
     */
    fun modifyAppCloudSwitchByPkg(switchMap: Map<String, Boolean>): Boolean {
        var res = false
        try {
            // True only means this call returned without an IPCException; nothing from the service
            // is read.
            cloudSyncIpcService.modifyAppCloudSwitchByPkg(switchMap)
            res = true
        } catch (e: IPCException) {
            SkyLog.e(TAG, "modifyAppCloudSwitchByPkg exception: " + e.message)
        }
        return res
    }

    /**
     * 按选项修改应用的同步开关
     * @param switches
     * @return返回 操作结果（ture|false)；
     */
    fun modifyAppCloudSwitchWithOption(switches: List<CloudAppSwitchInfo>): Boolean {
        var res = false
        try {
            // Returns the service's own answer; false also covers a failed call.
            res = cloudSyncIpcService.modifyAppCloudSwitchWithOption(switches)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "modifyAppCloudSwitchWithOption exception: " + e.message)
        }
        return res
    }

    /**
     * 修改app同步策略
     * @param packageName：包名
     * @param netWorkStrategy：网络环境
     * @param powerStrategy：电源状态
     * @return 是否修改成功
     */
    fun modifyAppFileStrategyConfig(
        packageName: String,
        netWorkStrategy: NetWorkStrategy? = null,
        powerStrategy: PowerStrategy? = null
    ): Boolean {
        return try {
            // Null strategies are sent as null; for example, passing only powerStrategy sends
            // (packageName, null, powerStrategy.value).
            cloudSyncIpcService.modifyAppFileStrategyConfig(
                packageName,
                netWorkStrategy?.value,
                powerStrategy?.value
            )
            true
        } catch (e: IPCException) {
            // Prints the stack trace instead of logging through SkyLog, then reports false.
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取app基础信息
     */
    fun queryAllAppBaseConfig(): List<AppSyncBaseEntity> {
        var baseEntities: List<AppSyncBaseEntity> = emptyList<AppSyncBaseEntity>()
        try {
            // The service answers with JSON text, which Gson parses into the list type captured by
            // TypeToken.
            baseEntities = Gson().fromJson(
                cloudSyncIpcService.queryAllAppBaseConfig(),
                object : TypeToken<List<AppSyncBaseEntity>>() {}.type
            )
        } catch (e: Exception) {
            // Catching every Exception also covers malformed JSON, so any failure yields the empty
            // list.
            SkyLog.e(TAG, "queryAllAppBaseConfig exception: " + e.stackTraceToString())
        }
        return baseEntities
    }

    /**
     * 获取所有App的异地同步信息
     * @return 返回异地同步信息列表
     */
    fun queryAllAppCloudSwitch(): List<CloudAppSwitchInfo> {
        var res: List<CloudAppSwitchInfo> = emptyList()
        try {
            res = cloudSyncIpcService.queryAllAppCloudSyncSwitch()
        } catch (e: IPCException) {
            SkyLog.e(TAG, "queryAllAppCloudSwitch exception: " + e.message)
        }
        return res
    }

    /**
     * 获取单个APP的异地同步开关信息
     * @param packageName：待获取的APP包名
     * @return returns：APP的开关状态
     */
    fun queryAppCloudSwitch(packageName: String): Boolean {
        // No exception is caught here, so an IPCException reaches the caller instead of becoming
        // false.
        return cloudSyncIpcService.queryAppCloudSyncSwitch(packageName)
    }

    /**
     * 查询App是否含有数据
     */
    fun queryContainingDataApps(): List<AppSyncBaseEntity> {
        var baseEntities: List<AppSyncBaseEntity> = emptyList()
        try {
            // Parses JSON the same way as queryAllAppBaseConfig but reads queryContainingDataApps2
            // and catches only IPCException, so a parse error is thrown to the caller.
            baseEntities = Gson().fromJson(
                cloudSyncIpcService.queryContainingDataApps2(),
                object : TypeToken<List<AppSyncBaseEntity>>() {}.type
            )
        } catch (e: IPCException) {
            SkyLog.e(TAG, "queryContainingDataApps exception: " + e.stackTraceToString())
        }
        return baseEntities
    }

    /**
     * 查询app的云空间同步配置信息
     * @param packageName：包名
     */
    fun queryFileSyncConfig(packageName: String): SyncConfig? {
        return try {
            // Returns null on IPCException after printing the stack trace.
            cloudSyncIpcService.queryFileSyncConfig(packageName)
        } catch (e: IPCException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 查询易数据异地同步开关
     * @return：返回易数据同步开关状态
     */
    fun querySkyCloudSwitch(): Boolean {
        // False is returned both when the switch is off and when the call fails.
        var res = false
        try {
            res = cloudSyncIpcService.querySkyCloudSyncSwitch()
        } catch (e: IPCException) {
            SkyLog.e(TAG, "querySkyCloudSwitch exception: " + e.message)
        }
        return res
    }

    /**
     * 恢复同步
     */
    fun recoverSync() {
        // Like the setters below, this returns nothing, so callers get no signal when the call
        // fails; the error only reaches the log.
        try {
            cloudSyncIpcService.recoverSync()
        } catch (e: IPCException) {
            SkyLog.e(TAG, "recoverSync exception: " + e.message)
        }
    }

    /**
     * 易数据异地同步的开关
     * @param isOpen：true：打开 false：关闭
     */
    fun setSkyCloudSwitch(isOpen: Boolean) {
        try {
            cloudSyncIpcService.setSkyCloudSyncSwitch(isOpen)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "setSkyCloudSwitch exception: " + e.message)
        }
    }

    /**
     * 设置数据传输状态
     * @param isRunning 是否正在传输
     */
    fun setTransferStatus(isRunning: Boolean) {
        try {
            cloudSyncIpcService.setTransferStatus(isRunning)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "setTransferStatus exception: " + e.message)
        }
    }

    /**
     * 更新云空间的空间信息
     * @param info：提供的空间信息
     */
    fun updateCloudSpaceInfo(info: CloudSpaceInfo) {
        try {
            cloudSyncIpcService.updateCloudSpaceInfo(info)
        } catch (e: IPCException) {
            SkyLog.e(TAG, "updateCloudSpaceInfo exception: " + e.message)
        }
    }
}

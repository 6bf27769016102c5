/*
 * Exposes cloud sync to client apps by forwarding each call unchanged to the CloudSyncSdk
 * singleton, so the sync state lives in that SDK and this class holds none of its own. One lazily
 * built instance is shared. Callers register what to sync through database, mapping and strategy
 * configs, start or interrupt syncs, and query file and progress state. The two overloads that
 * take a companion package name go through CloudSyncSdk.CompanionSync instead of the main SDK
 * object.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SyncFileInfo
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloud.common.entity.database.SyncMappingConfig
import com.solmevia.cloud.common.shared.IPairConfigOperator
import com.solmevia.cloudsdk.CloudSyncDatabaseConfig
import com.solmevia.cloudsdk.CloudSyncSdk
import com.solmevia.cloudsdk.CloudSyncSdkParam
import com.solmevia.cloudsdk.NetWorkStrategy
import com.solmevia.cloudsdk.PowerStrategy
import com.solmevia.mscoreclientsdk.api.MsCoreCloudService
import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.mscoreshare.core.MsCoreService

class MsCoreCloudServiceImpl : MsCoreCloudService, BaseService {



    companion object {
        /**
         * Built on first access; SYNCHRONIZED makes concurrent first reads wait and receive the
         * same object.
         */
        val instance: MsCoreCloudServiceImpl by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            MsCoreCloudServiceImpl()
        }

    }

    /**
     * 初始化
     *
     * @param context 应用的上下文
     * @param msCoreService 中心的模块化接口用于获取其他模块的接口
     *
     */
    override fun initService(context: Context, msCoreService: MsCoreService?) {
        // Only the context is handed to the SDK; msCoreService is not used here.
        CloudSyncSdk.initService(context)
    }

    /**
     * 添加数据库信息，用于调用方添加要同步的数据库
     *
     * @param config 数据库信息
     * @return 添加是否成功
     */
    override fun addDatabaseConfig(config: CloudSyncDatabaseConfig): Boolean {
        return CloudSyncSdk.addDatabaseConfig(config)
    }

    /**
     * 检测服务是否合法激活，请检测是否为true
     */
    override fun isInitialized(): Boolean {
        return CloudSyncSdk.isInitialized
    }

    /**
     * 重启服务
     */
    override fun reStart() {
        // Unlike the category service, reStart here does real work and restarts the SDK's service
        // through reStartService.
        CloudSyncSdk.reStartService()
    }

    /**
     * 云同步初始化，业务方来实现[CloudSyncSdkParam]接口
     *
     * @param param
     */
    override fun initSdk(param: CloudSyncSdkParam) {
        CloudSyncSdk.initSdk(param)
    }

    override fun addDatabaseMappingConfig(config: SyncMappingConfig) {

        CloudSyncSdk.addDatabaseMappingConfig(config)
    }

    override fun setAutoSync(autoSync: Boolean): Boolean {
        return CloudSyncSdk.setAutoSync(autoSync)
    }

    override fun setPrivacyAllow(allow: Boolean): Boolean {
        return CloudSyncSdk.setPrivacyAllow(allow)
    }


    override fun enableSync(packageName: String, enable: Boolean) {
        CloudSyncSdk.enableSync(packageName, enable)
    }

    override fun pairOperator(source: String): IPairConfigOperator {
        return CloudSyncSdk.pairOperator(source)
    }

    /**
     * @param needRecover 是否需要恢复
     */
    override fun interruptSync(needRecover: Boolean) {
        // The named argument binds needRecover to the SDK parameter of that name, whatever its
        // position.
        CloudSyncSdk.interruptSync(needRecover = needRecover)
    }

    override fun requestSync() {
        CloudSyncSdk.requestSync()
    }

    override fun requestSyncIgnoreLowPower(expireTime: Long) {
        CloudSyncSdk.requestSyncIgnoreLowPower(expireTime)
    }

    override fun modifyDatabaseVersion(tableName: String, config: Int): Boolean {
        return CloudSyncSdk.modifyDatabaseVersion(tableName, config)
    }

    /**
     * JumpCloudPage is nested in CloudSyncSdk, so callers pick the target page from the SDK's own
     * set.
     */
    override fun jumpCloudService(context: Context, jumpCloudPage: CloudSyncSdk.JumpCloudPage) {
        CloudSyncSdk.jumpCloudService(context, jumpCloudPage)
    }

    override fun isSetSwitchDirectlyAllow(): Boolean {
        return CloudSyncSdk.isSetSwitchDirectlyAllow()
    }

    override fun setAppCloudSyncSwitch(isOpen: Boolean): Boolean {
        return CloudSyncSdk.setAppCloudSyncSwitch(isOpen)
    }

    override fun isAppCloudSyncAllowed(): Boolean {
        return CloudSyncSdk.isAppCloudSyncAllowed()
    }

    override fun isSkyCloudSyncAllowed(): Boolean {
        return CloudSyncSdk.isSkyCloudSyncAllowed()
    }


    override fun getCloudSpaceInfo() {
        CloudSyncSdk.getCloudSpaceInfo()
    }

    override fun notifyFileDirty(
        dirtyFiles: ArrayList<FileInfo>,
        forceSync: Boolean
    ): List<FileInfo> {
        // Returns whatever list the SDK reports for the submitted dirty files; forceSync is
        // forwarded unchanged.
        return CloudSyncSdk.notifyFileDirty(dirtyFiles, forceSync)

    }

    override fun batchNotifyFileDirty(
        dirtyFiles: ArrayList<FileInfo>,
        isFinish: Boolean
    ): List<FileInfo> {

        // Batch counterpart of notifyFileDirty; the isFinish flag travels with each batch to the
        // SDK as given.
        return CloudSyncSdk.batchNotifyFileDirty(dirtyFiles, isFinish)
    }

    override fun queryDatabaseConfig(tableName: String): SyncConfig? {
        // Null comes straight from the SDK; no default config is substituted.
        return CloudSyncSdk.queryDatabaseConfig(tableName)
    }

    override fun queryFileInfo(clientIds: ArrayList<String>): List<SyncFileInfo> {
        return CloudSyncSdk.queryFileInfo(clientIds)
    }

    override fun queryDirtyFileInfo(clientIds: ArrayList<String>): List<FileInfo> {
        return CloudSyncSdk.queryDirtyFileInfo(clientIds)
    }

    /**
     * Both strategy setters address a config by table name and return the SDK's success flag.
     */
    override fun modifyNetworkStrategy(
        tableName: String,
        config: NetWorkStrategy
    ): Boolean {
        return CloudSyncSdk.modifyNetworkStrategy(tableName, config)
    }

    override fun modifyPowerStrategy(tableName: String, config: PowerStrategy): Boolean {
        return CloudSyncSdk.modifyPowerStrategy(tableName, config)
    }

    override fun requestCloudSyncProgress(): CloudSyncProgress {
        return CloudSyncSdk.requestCloudSyncProgress()
    }

    /**
     * Overload of the parameterless isAppCloudSyncAllowed that asks about one given package
     * instead.
     */
    override fun isAppCloudSyncAllowed(packageName: String): Boolean {
        return CloudSyncSdk.isAppCloudSyncAllowed(packageName)
    }

    /**
     * Routed to CloudSyncSdk.CompanionSync rather than the main SDK object, keyed by the companion
     * package name.
     */
    override fun pairOperator(companionPackageName: String, source: String): IPairConfigOperator {
        return CloudSyncSdk.CompanionSync.pairOperator(companionPackageName)
    }

    /**
     * Companion overload of requestSync, likewise routed through CloudSyncSdk.CompanionSync.
     */
    override fun requestSync(companionPackageName: String) {
        CloudSyncSdk.CompanionSync.requestSync(companionPackageName)
    }
}

/*
 * Provides internal cloud-sync controls by forwarding each call to the CloudInternalSdk singleton:
 * the global sky switch, per-app switches and file strategies, cloud space info, data merging on
 * login and clearing on logout, and manual, recovered or interrupted syncs. One lazily built
 * instance is shared and keeps no state. The only reshaping of data is in queryAllAppCloudSwitch,
 * which turns the SDK's switch records into a map from package name to flag.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.solmevia.cloud.common.entity.CloudAppSwitchInfo
import com.solmevia.cloud.common.entity.CloudSpaceInfo
import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloudsdk.CloudInternalSdk
import com.solmevia.cloudsdk.CloudSyncSdk
import com.solmevia.cloudsdk.NetWorkStrategy
import com.solmevia.cloudsdk.PowerStrategy
import com.solmevia.mscoreclientsdk.api.MsCoreCloudSyncInternalService

class MsCoreCloudSyncInternalServiceImpl : MsCoreCloudSyncInternalService {


    companion object {
        /**
         * The first thread to read instance builds it; other threads wait and get that same
         * object.
         */
        val instance: MsCoreCloudSyncInternalServiceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MsCoreCloudSyncInternalServiceImpl()
        }
    }


    override fun queryContainingDataApps(): List<AppSyncBaseEntity> {
        return CloudInternalSdk.queryContainingDataApps()
    }

    override fun queryAllAppBaseConfig(): List<AppSyncBaseEntity> {
        return CloudInternalSdk.queryAllAppBaseConfig()
    }

    //----------------APP 云同步业务----------------------
    override fun setSkyCloudSwitch(isOpen: Boolean) {
        CloudInternalSdk.setSkyCloudSwitch(isOpen)

    }

    override fun querySkyCloudSwitch(): Boolean {
        return CloudInternalSdk.querySkyCloudSwitch()

    }

    override fun getCloudSpaceInfo(): CloudSpaceInfo? {
        return CloudInternalSdk.getCloudSpaceInfo()
    }

    override fun updateCloudSpaceInfo(info: CloudSpaceInfo) {
        CloudInternalSdk.updateCloudSpaceInfo(info)
    }


    override fun loginMergeData(pkgList: List<String>) {
        CloudInternalSdk.loginMergeData(pkgList)
    }

    /**
     * Unlike loginMergeData's list, pkgList is nullable, and a null value is passed to the SDK as
     * is.
     */
    override fun logoutClearData(pkgList: List<String>?) {
        CloudInternalSdk.logoutClearData(pkgList)

    }


    /**
     * Either strategy may be null; both go to the SDK unchanged along with the package name.
     */
    override fun modifyAppFileStrategyConfig(packageName: String, netWorkStrategy: NetWorkStrategy?, powerStrategy: PowerStrategy?): Boolean {
        return CloudInternalSdk.modifyAppFileStrategyConfig(packageName, netWorkStrategy, powerStrategy)
    }

    /**
     * Takes a map of package name to wanted switch state and returns one success flag for the
     * whole batch.
     */
    override fun modifyAppCloudSwitchByPkg(switchMap: Map<String, Boolean>): Boolean {
        return CloudInternalSdk.modifyAppCloudSwitchByPkg(switchMap)
    }

    override fun modifyAppCloudSwitchWithOption(switches: List<CloudAppSwitchInfo>): Boolean {
        return CloudInternalSdk.modifyAppCloudSwitchWithOption(switches)
    }

    override fun queryAppCloudSwitch(packageName: String): Boolean {
        return CloudInternalSdk.queryAppCloudSwitch(packageName)
    }

    override fun queryAllAppCloudSwitch(): Map<String, Boolean> {
        // associate keeps record order, and when two records share a package name the later one
        // wins: records (a,true), (b,false), (a,false) give {a=false, b=false}.
        return CloudInternalSdk.queryAllAppCloudSwitch().associate {
            it.packageName to it.switch
        }
    }

    override fun queryFileSyncConfig(packageName: String): SyncConfig? {
        return CloudInternalSdk.queryFileSyncConfig(packageName)
    }

    override fun recoverSync() {
        CloudInternalSdk.recoverSync()
    }

    override fun manualRequestSync(packageName: String) {
        CloudInternalSdk.manualRequestSync(packageName)
    }


    override fun interruptSync() {
        CloudInternalSdk.interruptSync()
    }

    override fun setTransferStatus(isRunning: Boolean) {
        CloudInternalSdk.setTransferStatus(isRunning)
    }


    //---跳转云服务页面-------
    override fun jumpCloudService(context: Context, source: String, jumpCloudPage: CloudSyncSdk.JumpCloudPage) {
        // Unlike the public cloud service's version, this one also forwards a source string to the
        // SDK.
        CloudInternalSdk.jumpCloudService(context, source, jumpCloudPage)
    }


}

/*
 * Declares the contract shared by the client object and the remote app store service.
 * AppStoreClient implements it by forwarding, and createServiceInstance requests a proxy of this
 * same type, so a method added here needs an override there too. Default arguments declared here,
 * such as versionInfo and priority, are inherited by those overrides, so callers may omit them on
 * AppStoreClient as well. The listener methods are declared alongside the remote ones, yet the
 * client serves them locally.
 */
package com.solmevia.appstoreapi

import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.callback.LatestVersionResult
import com.solmevia.appstoreapi.callback.QuerySuggestResult
import com.solmevia.appstoreapi.callback.UpgradeAppResult
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.skyranger.annotation.type.AutoRecover
import com.solmevia.skyranger.annotation.type.ValidityCheck

/**
 * 应用商店的对外接口
 *
 */
@AutoRecover
@ValidityCheck
interface IAppStoreService {

    /**
     * 安装应用。
     *
     * @param metaInfo 包的基础信息。
     * @param versionInfo 包的版本信息，可为空。
     */
    fun install(metaInfo: InstallMetaParams, versionInfo: InstallVersionParams? = null)

    /**
     * 卸载应用。
     *
     * @param packageName 包名。
     */
    fun uninstall(packageName: String)

    /**
     * 已安装应用数据查询。
     */
    fun queryAllInstall(): List<PackageInfo>

    /**
     * 查询已安装的应用
     */
    fun queryInstall(appId: String): PackageInfo?

    /**
     * 传入多个appid，返回PackageInfo集合
     */
    fun queryInstall(appIds: List<String>): List<PackageInfo>

    /**
     * 添加应用安装进度监听。
     */
    fun addInstallCallback(callback: IAppInstallCallback, focusedAppId: String?)

    /**
     * 添加应用卸载监听。
     */
    fun addUninstallCallback(callback: IAppUninstallCallback)

    /**
     * 移除安装进度监听接口。
     */
    fun removeInstallCallback(callback: IAppInstallCallback)

    /**
     * 移除卸载监听接口。
     */
    fun removeUninstallCallback(callback: IAppUninstallCallback)

    /**
     * 取消安装此任务。
     *
     * @param appId 取消的安装任务。
     */
    fun cancelInstall(appId: String)

    /**
     * 暂停安装。
     *
     * @param appId 暂停的任务。
     */
    fun pauseInstall(appId: String)

    /**
     * 恢复安装。
     *
     * @param appId 恢复的任务
     */
    @Deprecated("仅为兼容旧版本使用", replaceWith = ReplaceWith("resumeInstall(appId, priority)"))
    fun resumeInstall(appId: String)

    /**
     * 按优先级恢复安装。
     *
     * @param appId 恢复的任务
     */
    fun resumeInstall(appId: String, priority: Priority? = null)

    /**
     * 全部暂停。
     */
    fun pauseAll(priority: Priority? = null)

    /**
     * 全部开始。
     */
    fun resumeAll(priority: Priority? = null)
    /**
     * 按flag获取服务端信息
     */
    fun getMessageForSecure(flag: String): String?

    /**
     * 查询指定包名的最新版本，结果通过回调返回
     */
    fun queryLatestVersion(packageName: String, resultCallback: LatestVersionResult)

    /**
     * 按关键词查询推荐应用，结果通过回调返回
     */
    fun querySuggestApp(keyWord: String, resultCallback: QuerySuggestResult)

    /**
     * 获取升级列表
     */
    fun getUpgradeApp(resultCallback: UpgradeAppResult)

    /**
     * 设置升级应用信息
     */
    fun setUpgradeAppInfo(appsList: List<Pair<String, String>>)

    /**
     * Forwarded unchanged by the client. It takes only an appId, while the replacement install
     * needs an InstallMetaParams, so existing callers must build those parameters before they can
     * switch. It stays in the contract because the client has to override every member.
     */
    @Deprecated("仅为兼容旧版本使用", replaceWith = ReplaceWith("install(metaInfo, versionInfo)"))
    fun installLatestVersion(appId: String)

}

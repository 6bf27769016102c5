/*
 * Declares cloud-sync controls for apps on the active device: per-package sync config and network
 * or power strategy, the sky cloud master switch, app switches read and written one at a time or
 * in bulk, pausing and resuming sync, and login and logout data handling. Most calls identify an
 * app by its package name string.
 */
package com.solmevia.mscoreclientsdk.api

import android.content.Context
import androidx.annotation.Keep
import com.solmevia.cloud.common.entity.CloudAppSwitchInfo
import com.solmevia.cloud.common.entity.CloudSpaceInfo
import com.solmevia.cloud.common.entity.database.AppSyncBaseEntity
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloudsdk.CloudSyncSdk
import com.solmevia.cloudsdk.NetWorkStrategy
import com.solmevia.cloudsdk.PowerStrategy

/**
 * 提供给活动设备APP的云同步相关能力
 */
interface MsCoreCloudSyncInternalService {

  /**
   * 获取指定APP的同步配置信息
   */
  fun queryFileSyncConfig(packageName: String): SyncConfig?

  /**
   * 设置中片上云总开关，加序列化接口
   */
  fun setSkyCloudSwitch(isOpen: Boolean)

  /**
   * 修改数据库网络配置(同步数据库相关的所有网络设置)
   */
  fun modifyAppFileStrategyConfig(
    packageName: String,
    netWorkStrategy: NetWorkStrategy? = null,
    powerStrategy: PowerStrategy? = null,
  ): Boolean

  /**
   * 更新云空间数据
   */
  fun updateCloudSpaceInfo(info: CloudSpaceInfo)

  /**
   * 手动触发即刻同步，加序列化接口
   *
   * @param packageName 指定同步app的包名
   */
  fun manualRequestSync(packageName: String)

  /**
   * 请求暂停所有APK相关的数据库组件的云同步行为
   **/
  fun interruptSync()

  /**
   * 请求开启所有APK相关的数据库组件的云同步行为
   **/
  fun recoverSync()

  /**
   * 注销/退出登录时调用的暂停云同步，加序列化接口
   **/
  fun logoutClearData(pkgList: List<String>? = null)

  /**
   * 登录时调用的恢复开启云同步开关，加序列化接口
   **/
  fun loginMergeData(pkgList: List<String>)

  /**
   * 判断是否开启天翼云同步开关,加序列化接口
   * 返回:true 开启状态; false 关闭状态;
   * */
  fun querySkyCloudSwitch(): Boolean

  /**
   * 获取当前云空间信息,加序列化接口
   * */
  fun getCloudSpaceInfo(): CloudSpaceInfo?

  /**
   * 判断是否开启APP云同步开关,加序列化接口
   * 返回:true 某APP开启状态; false 某APP关闭状态;
   * */
  fun queryAppCloudSwitch(packageName: String): Boolean

  /**
   * Returns AppSyncBaseEntity records as a list, the same element type that queryAllAppBaseConfig
   * returns.
   */
  fun queryContainingDataApps(): List<AppSyncBaseEntity>

  /**
   * String-keyed map of Boolean switch states, the bulk form of queryAppCloudSwitch; its shape
   * matches the argument of modifyAppCloudSwitchByPkg.
   */
  fun queryAllAppCloudSwitch(): Map<String, Boolean>

  @Keep
  fun queryAllAppBaseConfig(): List<AppSyncBaseEntity>

  /**
   * Applies a whole map of switch states in one call and reports a single Boolean for the batch,
   * not one per entry.
   */
  fun modifyAppCloudSwitchByPkg(switchMap: Map<String, Boolean>): Boolean

  /**
   * Same bulk change as the map form, but a list of CloudAppSwitchInfo items is taken, so the
   * argument type does not collapse duplicate entries.
   */
  fun modifyAppCloudSwitchWithOption(switches: List<CloudAppSwitchInfo>): Boolean

  // smartHomeService内tips弹窗开关屏蔽，告知客户端天翼云传输的状态
  fun setTransferStatus(isRunning: Boolean)

  /**
   * Unlike MsCoreCloudService.jumpCloudService, this form also takes a source string alongside the
   * context and the target page.
   */
  fun jumpCloudService(
    context: Context,
    source: String,
    jumpCloudPage: CloudSyncSdk.JumpCloudPage
  )
}
